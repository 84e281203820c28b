// Stand-in for the IDE's wizard state machine: the steps, run in order.
package oracle.ide.wizard;

import java.util.List;

public class FSM {
	private final List<Step> m_steps;

	FSM(List<Step> steps) {
		m_steps = steps;
	}

	public List<Step> getSteps() {
		return m_steps;
	}
}
