/*
 * Turns the Bundle returned for a registration request into a string result. A registration id or
 * unregistered value is returned. An error or unexpected reply becomes an IOException, which the
 * unchecked rethrow helper raises.
 */
package app.messaging.service;

import android.os.Bundle;
import android.util.Log;

import app.services.play.core.tasks.PendingResult;
import app.services.play.core.tasks.ResultTransform;

import java.io.IOException;

public final class InstanceIdResponseParser implements ResultTransform {
  public final RegistrationRequestSender sender;

  public InstanceIdResponseParser(RegistrationRequestSender sender) {
    this.sender = sender;
  }

  @Override
  public Object transform(PendingResult result) {
    try {
      if (sender == null) {
        throw null;
      }
      Bundle bundle = (Bundle) result.resultOrThrow(IOException.class);
      if (bundle == null) throw new IOException("SERVICE_NOT_AVAILABLE");
      String registrationId = bundle.getString("registration_id");
      if (registrationId != null) {
        return registrationId;
      }
      String unregistered = bundle.getString("unregistered");
      if (unregistered != null) {
        return unregistered;
      }
      String error = bundle.getString("error");
      // The error code "RST" maps to INSTANCE_ID_RESET; any other error text becomes the exception
      // message as is.
      if ("RST".equals(error)) {
        throw new IOException("INSTANCE_ID_RESET");
      }
      if (error != null) {
        throw new IOException(error);
      }
      // The bundle holds neither a result nor an error. It is logged whole with a stack trace
      // before failing as SERVICE_NOT_AVAILABLE.
      String response = String.valueOf(bundle);
      // The extra 21 of capacity is the length of the "Unexpected response: " prefix.
      StringBuilder sb = new StringBuilder(response.length() + 21);
      sb.append("Unexpected response: ");
      sb.append(response);
      Log.w("FirebaseMessaging", sb.toString(), new Throwable());
      throw new IOException("SERVICE_NOT_AVAILABLE");
    } catch (Throwable th) {
      throw sneakyThrow(th);
    }
  }

  // Rethrows any throwable, checked or not, without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
