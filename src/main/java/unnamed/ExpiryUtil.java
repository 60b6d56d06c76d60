package unnamed;

/**
 * The licence times: dates are ints yyyymmdd, kept as the one record "start|end" of the "time"
 * store.
 */
public final class ExpiryUtil
{
    public static void store(int start, int end)
    {
        RecordStorage.deleteStore("time");
        new RecordStorage("time", 1, start + "|" + end);
    }

    /**
     * 20101231 gives "31/12/2010".
     */
    public static String formatDate(int date)
    {
        int day = date % 100;
        int month = date / 100 % 100;

        return (day < 10 ? "0" : "") + day + "/" + (month < 10 ? "0" : "") + month + "/" + date / 10000;
    }
}
