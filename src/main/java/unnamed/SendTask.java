package unnamed;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * Sends one text message to sms://number on a thread of its own, then tells the listener whether
 * it went out.
 */
public final class SendTask implements Runnable
{
    private ResultListener listener;
    private String number;
    private String text;

    public SendTask(ResultListener listener, String number, String text)
    {
        this.listener = listener;
        this.number = number;
        this.text = text;
    }

    public final void send()
    {
        new Thread(this).start();
    }

    public final void run()
    {
        MessageConnection connection = null;

        try
        {
            connection = (MessageConnection) Connector.open("sms://" + number);

            TextMessage message = (TextMessage) connection.newMessage(MessageConnection.TEXT_MESSAGE);
            message.setPayloadText(text);
            connection.send(message);
        }
        catch (Throwable e)
        {
            // The finally block still closes the connection after showSendError, and the return
            // keeps showNotice from also being called.
            listener.showSendError();
            return;
        }
        finally
        {
            // A failure while closing is ignored, so a message that went out still leads to
            // showNotice.
            try
            {
                if (connection != null)
                {
                    connection.close();
                }
            }
            catch (Exception e)
            {
            }
        }

        listener.showNotice();
    }
}
