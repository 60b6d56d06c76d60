package unnamed;

import java.io.InputStream;

/**
 * Reads a resource of the jar as UTF-8 text, gunzipped when its path ends in ".gz".
 */
public final class ContentFetcher
{
    /**
     * Returns "" when the resource is missing or can't be read.
     */
    public final String fetch(String path)
    {
        try
        {
            InputStream in = getClass().getResourceAsStream(path);
            byte[] data = HttpLoader.readAll(in, path.endsWith(".gz"));
            in.close();

            return new String(data, "UTF-8");
        }
        catch (Exception e)
        {
            return "";
        }
    }
}
