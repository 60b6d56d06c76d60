package unnamed;

/**
 * The phone's text form for an InputBox: the text typed becomes the box's text and goes, with the
 * box's label, to the current scene's onAccept.
 */
final class TextInputForm extends InputForm
{
    private final InputBox box;

    TextInputForm(InputBox box, ScreenManager owner, String text, int constraints, String title, String label)
    {
        super(owner, text, constraints, title, label);
        this.box = box;
    }

    public final void onSubmit(String text)
    {
        box.text = text;
        owner.current.onAccept(box.label, text);
    }
}
