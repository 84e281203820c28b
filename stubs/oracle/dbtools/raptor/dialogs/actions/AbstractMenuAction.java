// Stand-in for the IDE's menu action base; the IDE's start calls the action's own methods.
package oracle.dbtools.raptor.dialogs.actions;

public abstract class AbstractMenuAction {
}
