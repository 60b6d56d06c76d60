package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;

/**
 * Fetches a url on a thread of its own and hands the reply to the scene that asked:
 * onResult(-4, requestId, String or Image), or onResult(-1, requestId, null) on failure. A url
 * ending in ".gz" is gunzipped. A message shows a WaitDialog on the scene whose buttons cancel the
 * request; with no button at all the keys stay locked until the dialog closes.
 */
public final class HttpLoader implements Runnable
{
    private Menu listener;
    private String url;
    private int requestId;
    private boolean image;
    private boolean done = false;

    public final void load(Menu listener, String url, int requestId, String message, String ok, String cancel)
    {
        start(listener, url, requestId, message, ok, cancel, false);
    }

    public final void loadImage(Menu listener, String url, int requestId, String message, String ok, String cancel)
    {
        start(listener, url, requestId, message, ok, cancel, true);
    }

    private void start(Menu listener, String url, int requestId, String message, String ok, String cancel, boolean image)
    {
        this.listener = listener;
        this.url = url;
        this.requestId = requestId;
        this.image = image;

        if (!message.equals(""))
        {
            ((Scene) listener).dialog = new WaitDialog(this, message, ok, cancel);

            if (ok.equals("") && cancel.equals(""))
            {
                AppSettings.keysLocked = true;
            }
        }

        new Thread(this).start();
    }

    /**
     * Reports the request as failed; its reply, if one still comes, is dropped.
     */
    final void cancel()
    {
        finish(-1, null);
    }

    private void finish(int result, Object body)
    {
        synchronized (this)
        {
            if (done)
            {
                return;
            }

            done = true;
        }

        listener.onResult(result, requestId, body);
    }

    public final void run()
    {
        HttpConnection connection = null;
        InputStream in = null;

        try
        {
            connection = (HttpConnection) Connector.open(url);

            if (connection.getResponseCode() != HttpConnection.HTTP_OK)
            {
                throw new IOException("HTTP " + connection.getResponseCode());
            }

            in = connection.openInputStream();
            byte[] data = readAll(in, url.endsWith(".gz"));

            finish(-4, image ? (Object) Image.createImage(data, 0, data.length) : new String(data, "UTF-8"));
        }
        catch (Exception e)
        {
            finish(-1, null);
        }
        finally
        {
            try
            {
                if (in != null)
                {
                    in.close();
                }

                if (connection != null)
                {
                    connection.close();
                }
            }
            catch (IOException e)
            {
            }
        }
    }

    /**
     * Reads the stream to its end, gunzipping it when gzipped is set.
     */
    static byte[] readAll(InputStream in, boolean gzipped) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int n;

        while ((n = in.read(buffer)) > 0)
        {
            out.write(buffer, 0, n);
        }

        if (!gzipped)
        {
            return out.toByteArray();
        }

        return readAll(new GZIPInputStream(new ByteArrayInputStream(out.toByteArray())), false);
    }
}
