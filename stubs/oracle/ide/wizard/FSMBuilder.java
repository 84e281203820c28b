// Stand-in for the IDE's wizard state machine builder: steps in array order.
package oracle.ide.wizard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FSMBuilder {
	private final List<Step> m_steps;

	public FSMBuilder() {
		m_steps = new ArrayList<Step>();
	}

	public FSMBuilder(Step[] steps) {
		m_steps = new ArrayList<Step>(Arrays.asList(steps));
	}

	public FSM getFSM() throws FSMInvalidException {
		if (m_steps.isEmpty()) {
			throw new FSMInvalidException("A wizard needs at least one step");
		}
		return new FSM(m_steps);
	}
}
