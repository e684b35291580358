package unnamed;

import java.io.IOException;

import javax.wireless.messaging.MessageConnection;

public final class MessageManager {
 private static MessageManager instance = null;
 private MessageConnection connection = null;
 
 private MessageManager() {}
 
 public static MessageManager getInstance() {
  if (instance == null)
   instance = new MessageManager();
  return instance;
 }
 
 public final boolean isAvailable() {
			return true;
 }
 
 private static void closeConnection() {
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
