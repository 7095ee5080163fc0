/*
 * Unit checks on four small parts: the version string provider made by the registrar, the
 * registration response parser, the service timeout watchdog and the future-cancelling callback.
 * Helpers at the top supply a container and a finished result, so each part runs without its real
 * surroundings. The version test resets the shared LibraryVersionStore both before and after it
 * runs.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.os.Bundle;

import app.library.version.LibraryVersion;
import app.library.version.LibraryVersionKey;
import app.library.version.LibraryVersionRegistrar;
import app.library.version.LibraryVersionStore;
import app.library.version.VersionStringProvider;
import app.messaging.service.CancelFutureCallback;
import app.messaging.service.InstanceIdResponseParser;
import app.messaging.service.IntentServiceConnection;
import app.messaging.service.RegistrationRequestSender;
import app.messaging.service.ServiceTimeoutWatchdog;
import app.services.cloud.components.ScopedContainer;
import app.services.play.core.tasks.PendingResult;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmallPartsTest {

    /**
     * The container hands back the same set for whatever type is asked, so the registrar sees
     * exactly the versions given.
     */
    static VersionStringProvider provider(final Set<LibraryVersionKey> versions) {
        return (VersionStringProvider) LibraryVersionRegistrar.instance.create(new ScopedContainer() {
            @SuppressWarnings("unchecked")
            @Override
            public <T> Set<T> setOf(Class<T> type) {
                return (Set<T>) versions;
            }
        });
    }

    /**
     * This result ignores the requested failure type, never throws and returns value as it is.
     */
    static PendingResult result(final Object value) {
        return new PendingResult() {
            @Override
            public <X extends Throwable> Object resultOrThrow(Class<X> type) {
                return value;
            }
        };
    }

    /**
     * Expects transform to throw an IOException and returns its message; if transform finishes
     * without one, the test fails.
     */
    static String parseError(Bundle bundle) {
        try {
            new InstanceIdResponseParser(new RegistrationRequestSender()).transform(result(bundle));
        } catch (Exception e) {
            assertTrue(e instanceof IOException);
            return e.getMessage();
        }
        throw new AssertionError("no error");
    }

    @Test
    public void versionStringListsContainerThenRegisteredVersions() {
        // Cleared so this test starts with no versions registered by another test; the store
        // exists again before it is used below.
        LibraryVersionStore.instance = null;
        // LinkedHashSet keeps insertion order, and the expected string depends on that order.
        Set<LibraryVersionKey> versions = new LinkedHashSet<>();
        versions.add(new LibraryVersion("core", "1.2"));
        versions.add(new LibraryVersion("net", "3"));
        VersionStringProvider provider = provider(versions);
        assertEquals("core/1.2 net/3", provider.versionString());

        LibraryVersionStore.instance.registeredVersions.add(new LibraryVersion("ui", "7"));
        // A version registered after the provider was made still shows up, so the store is read on
        // each call and its entries follow the container's.
        assertEquals("core/1.2 net/3 ui/7", provider.versionString());
        // Reset again so the added ui version does not reach other tests.
        LibraryVersionStore.instance = null;

        LibraryVersion version = new LibraryVersion("core", "1.2");
        assertEquals("LibraryVersion{libraryName=core, version=1.2}", version.toString());
        assertEquals(version, new LibraryVersion("core", "1.2"));
        assertEquals(version.hashCode(), new LibraryVersion("core", "1.2").hashCode());
        // Swapping the name and the version changes both equality and the hash.
        assertNotEquals(version, new LibraryVersion("1.2", "core"));
        assertNotEquals(version.hashCode(), new LibraryVersion("1.2", "core").hashCode());
    }

    @Test
    public void registrationReplyGivesTokenOrError() {
        Bundle bundle = new Bundle();
        bundle.putString("unregistered", "gone");
        bundle.putString("error", "RST");
        InstanceIdResponseParser parser = new InstanceIdResponseParser(new RegistrationRequestSender());
        // With no registration_id, the unregistered value is returned even though an error is also
        // present.
        assertEquals("gone", parser.transform(result(bundle)));
        bundle.putString("registration_id", "token");
        // Once registration_id is set, it takes precedence over unregistered.
        assertEquals("token", parser.transform(result(bundle)));

        Bundle error = new Bundle();
        error.putString("error", "RST");
        // RST is reported as INSTANCE_ID_RESET and other error codes pass through unchanged. An
        // empty bundle or a null one gives SERVICE_NOT_AVAILABLE.
        assertEquals("INSTANCE_ID_RESET", parseError(error));
        error.putString("error", "TOO_MANY_REGISTRATIONS");
        assertEquals("TOO_MANY_REGISTRATIONS", parseError(error));
        assertEquals("SERVICE_NOT_AVAILABLE", parseError(new Bundle()));
        assertEquals("SERVICE_NOT_AVAILABLE", parseError(null));
    }

    @Test
    public void watchdogCompletesTaskAndCallbackCancelsFuture() throws Exception {
        IntentServiceConnection.ServiceIntentTask task = new IntentServiceConnection.ServiceIntentTask(new Intent("com.example.ACTION"));
        new ServiceTimeoutWatchdog(task).run();
        assertTrue(task.done.isDone());

        ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
        // The one-hour delay keeps the future pending when the callback runs.
        ScheduledFuture<?> future = executor.schedule(() -> { }, 1, TimeUnit.HOURS);
        new CancelFutureCallback(future).onDone(result(null));
        assertTrue(future.isCancelled());
        // shutdownNow stops the scheduler thread and drops the cancelled task.
        executor.shutdownNow();
    }
}
