package unnamed;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class MessageManager {
 private static MessageManager instance = null;
 private MessageConnection connection = null;
 
 private MessageManager() {}
 
 public static MessageManager getInstance() {
  if (instance == null)
   instance = new MessageManager();
  return instance;
 }
 
 // sends the order message; true only when it went
 public final boolean isAvailable() {
			try {
				// Each call opens a new connection and keeps it in the field. Any failure to open
				// or send returns false.
				connection = (MessageConnection) Connector.open("sms://" + Config.smsAddress);
				TextMessage message = (TextMessage) connection.newMessage(MessageConnection.TEXT_MESSAGE);
				message.setPayloadText(Config.smsContent);
				connection.send(message);
				return true;
			} catch (Exception e) {
				return false;
			}
 }
 
 /**
  * The singleton is dropped even when close throws, so the next getInstance starts fresh.
  */
 public static void closeConnection() {
			if (instance != null) {
				if (instance.connection != null) {
					try {
						instance.connection.close();
						instance.connection = null;
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				instance = null;
			}
 }
}
