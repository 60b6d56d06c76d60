/*
 * Shows a form with one text field and two commands, OK and cancel, and acts as its own command
 * listener. OK passes the typed text to the subclass's onSubmit. Cancel passes the text the form
 * was built with. In both cases the display of the owner's MIDlet then switches back to the shared
 * canvas, and onSubmit runs before that switch.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

abstract class InputForm extends Form implements CommandListener {
  private TextField input;
  private Command okCommand;
  private Command cancelCommand;
  ScreenManager owner;
  private String defaultText;

  public InputForm(final ScreenManager owner, final String defaultText, final int constraints, final String title, final String label) {
    super(title);
    this.owner = owner;
    this.defaultText = defaultText;
    // The field accepts at most 20 characters. Its input constraints come from the subclass.
    this.input = new TextField(label, defaultText, 20, constraints);
    this.append(this.input);
    this.okCommand = new Command("OK", Command.OK, 1);
    this.cancelCommand = new Command("Huy", Command.CANCEL, 2);
    this.addCommand(this.okCommand);
    this.addCommand(this.cancelCommand);
    this.setCommandListener(this);
  }

  public abstract void onSubmit(final String text);

  private void returnToOwner() {
    final ScreenManager owner = this.owner;
    Display.getDisplay(owner.midlet).setCurrent(AppSettings.canvas);
  }

  @Override
  public void commandAction(final Command command, final Displayable displayable) {
    try {
      if (command.equals(this.okCommand)) {
        this.onSubmit(this.input.getString());
        this.returnToOwner();
      } else if (command.equals(this.cancelCommand)) {
        // Cancelling submits the original text unchanged
        this.onSubmit(this.defaultText);
        this.returnToOwner();
      }
    } catch (final Exception ex) {
    }
  }
}
