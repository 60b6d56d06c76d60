// Stand-in for the phone's SMS sending, which the emulator lacks: MicroEmulator looks up this class
// for "sms://" addresses, and its own one opens nothing. `mvn package` builds this one into
// target/stubs; put that ahead of the emulator's jars. Each message sent is written to standard
// output as one line with its address and text. An address that is not a phone number (digits,
// with an optional leading '+') is refused, as a phone refuses it.

package org.microemu.cldc.sms;

import java.io.IOException;
import java.util.Date;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements MessageConnection, ClosedConnection {

  private String address;

  public javax.microedition.io.Connection open(String name) throws IOException {
    if (!name.startsWith("sms://") || !name.substring(6).matches("\\+?[0-9]+")) {
      throw new IllegalArgumentException("not a phone number: " + name);
    }
    address = name;
    return this;
  }

  public Message newMessage(String type) {
    return newMessage(type, address);
  }

  public Message newMessage(String type, String address) {
    if (!TEXT_MESSAGE.equals(type)) {
      throw new IllegalArgumentException("only text messages can be sent: " + type);
    }
    Text message = new Text();
    message.setAddress(address);
    return message;
  }

  public int numberOfSegments(Message message) {
    return 1;
  }

  public Message receive() throws IOException {
    throw new IOException("this phone receives no messages");
  }

  public void send(Message message) throws IOException {
    Text text = (Text) message;
    text.timestamp = new Date();
    System.out.println("SMS to " + text.getAddress() + ": " + text.getPayloadText());
  }

  public void setMessageListener(MessageListener listener) throws IOException {
    throw new IOException("this phone receives no messages");
  }

  public void close() {
  }

  static class Text implements TextMessage {
    private String address;
    private String payload;
    private Date timestamp;

    public String getAddress() {
      return address;
    }

    public void setAddress(String address) {
      this.address = address;
    }

    public Date getTimestamp() {
      return timestamp;
    }

    public String getPayloadText() {
      return payload;
    }

    public void setPayloadText(String text) {
      payload = text;
    }
  }
}
