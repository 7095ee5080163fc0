package app.messaging.service;

import android.os.Bundle;
import android.util.Log;

import app.services.play.core.tasks.PendingResult;
import app.services.play.core.tasks.ResultTransform;

import java.io.IOException;

/**
 * Maps the registration service's result bundle to a token string or an IOException carrying the
 * service's error code.
 */
public final class InstanceIdResponseParser implements ResultTransform {
  public final RegistrationRequestSender sender;

  public InstanceIdResponseParser(RegistrationRequestSender sender) {
    this.sender = sender;
  }

  @Override
  public Object transform(PendingResult result) {
    String obj;
    RegistrationRequestSender sender = this.sender;
    try {
      if (sender == null) {
        throw null;
      }
      // A null bundle means no reply arrived and is reported like an unavailable service.
      Bundle bundle = (Bundle) result.resultOrThrow(IOException.class);
      if (bundle == null) throw new IOException("SERVICE_NOT_AVAILABLE");
      // Checked in order: a registration id wins over "unregistered", and both win over any
      // "error" entry.
      String string = bundle.getString("registration_id");
      if (string != null) {
        return string;
      }
      String string2 = bundle.getString("unregistered");
      if (string2 != null) {
        return string2;
      }
      String string3 = bundle.getString("error");
      // "RST" is renamed to INSTANCE_ID_RESET; any other error string becomes the exception
      // message unchanged.
      if ("RST".equals(string3)) {
        throw new IOException("INSTANCE_ID_RESET");
      }
      if (string3 != null) {
        throw new IOException(string3);
      }
      obj = String.valueOf(bundle);
      // 21 is the length of "Unexpected response: ", so the builder never grows.
      StringBuilder sb = new StringBuilder(obj.length() + 21);
      sb.append("Unexpected response: ");
      sb.append(obj);
      Log.w("FirebaseMessaging", sb.toString(), new Throwable());
      throw new IOException("SERVICE_NOT_AVAILABLE");
    } catch (Throwable th) {
      // Rethrows whatever was caught unchanged, including the IOExceptions above, even though
      // transform declares none.
      throw sneakyThrow(th);
    }
  }

  // Rethrows any throwable, checked or not, without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
