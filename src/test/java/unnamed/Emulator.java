package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.Socket;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import Core.CoreMain.MainMIDlet;

/**
 * Test support: starts the program once in MicroEmulator's headless mode on the large device,
 * with its frame loop stopped so the tests drive it, and starts the stand-in server.
 */
final class Emulator
{
    private static MainMIDlet midlet;
    private static Process stub;
    private static TextInputForm lastForm;
    private static final PrintStream stdout = System.out;

    static synchronized MainMIDlet midlet()
    {
        if (midlet == null)
        {
            Headless.main(new String[] {"--appclassloader", "system", "--device", "org/microemu/device/large/device.xml", "Core.CoreMain.MainMIDlet"});
            midlet = (MainMIDlet) MIDletBridge.getCurrentMIDlet();
            midlet.mMainCanvas.stopLoop();
            AppSettings.appVersion = "1.0.0";
        }

        return midlet;
    }

    static ScreenManager manager()
    {
        return new ScreenManager(midlet());
    }

    /**
     * A manager showing the main menu, as the launcher leaves it.
     */
    static MainMenuScreen menu()
    {
        ScreenManager manager = manager();
        MainMenuScreen menu = new MainMenuScreen(manager);
        manager.push(menu);

        return menu;
    }

    /**
     * Makes sure the first key press, which writes the program's id, has happened.
     */
    static void firstKeyPress()
    {
        if (KeyCodes.state == 0)
        {
            midlet().mMainCanvas.keyPressed(javax.microedition.lcdui.Canvas.KEY_NUM0);
        }
    }

    /**
     * Types text into the phone's text form that the current scene opened, and presses OK.
     */
    static void typeInForm(String text) throws Exception
    {
        Display display = Display.getDisplay(midlet());

        for (int i = 0; i < 100 && (!(display.getCurrent() instanceof TextInputForm) || display.getCurrent() == lastForm); i++)
        {
            Thread.sleep(20);
        }

        TextInputForm form = (TextInputForm) display.getCurrent();
        lastForm = form;
        ((TextField) form.get(0)).setString(text);
        form.commandAction((Command) get(form, "okCommand"), form);
    }

    /**
     * The stand-in server as the README starts it, once for all tests, answering version 1.0.0.
     */
    static synchronized void startStub() throws Exception
    {
        if (stub != null)
        {
            return;
        }

        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        stub = new ProcessBuilder(java, "stubs/StubServer.java", "1.0.0").inheritIO().start();
        Runtime.getRuntime().addShutdownHook(new Thread(stub::destroy));

        for (int i = 0; i < 200; i++)
        {
            try (Socket socket = new Socket("127.0.0.1", 8080))
            {
                return;
            }
            catch (Exception e)
            {
                Thread.sleep(100);
            }
        }

        throw new IllegalStateException("stand-in server did not start");
    }

    /**
     * Catches standard output, where the phone's SMS stand-in writes each message it sends, until
     * releaseOutput.
     */
    static ByteArrayOutputStream catchOutput() throws Exception
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true, "UTF-8"));

        return out;
    }

    static void releaseOutput()
    {
        System.setOut(stdout);
    }

    /**
     * Waits for the scene's dialog to be of the given type, as an HTTP or SMS thread sets it.
     */
    static Dialog awaitDialog(Scene scene, Class type) throws InterruptedException
    {
        for (int i = 0; i < 200 && !type.isInstance(scene.dialog); i++)
        {
            Thread.sleep(50);
        }

        if (!type.isInstance(scene.dialog))
        {
            throw new AssertionError("expected " + type.getSimpleName() + " but dialog is " + scene.dialog);
        }

        return scene.dialog;
    }

    /**
     * Draws the scene as the canvas does and returns the frame.
     */
    static Image paint(ScreenManager manager)
    {
        Image frame = Image.createImage(240, 320);
        Graphics g = frame.getGraphics();
        GfxUtil.resetClip(g);
        manager.paint(g);

        return frame;
    }

    static Object get(Object target, String name) throws Exception
    {
        for (Class c = target.getClass(); c != null; c = c.getSuperclass())
        {
            try
            {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);

                return field.get(target);
            }
            catch (NoSuchFieldException e)
            {
            }
        }

        throw new NoSuchFieldException(name);
    }
}
