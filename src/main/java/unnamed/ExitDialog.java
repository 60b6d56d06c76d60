/*
 * Exit confirmation: accepting closes the dialog and finishes the launcher, while quitting
 * destroys the MIDlet directly.
 */
package unnamed;

final class ExitDialog extends Dialog {
	private final Launcher launcher;
	
	ExitDialog(Launcher l, String text, String ok, String cancel) {
		super(text, ok, cancel);
		this.launcher = l;
	}
	
	public final void onDone() {
		launcher.closeDialog();
		Launcher.finish(launcher);
	}
	
	public final void onQuit() {
		launcher.host.midlet.notifyDestroyed();
		launcher.closeDialog();
	}
}
