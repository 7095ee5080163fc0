// Stand-in for a device's storage (listed in robolectric.properties): the app's external files dir
// ends in /files as on a device, where Robolectric's own ends at the package folder.
package host;

import java.io.File;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

@Implements(className = ShadowContextImpl.CLASS_NAME)
public class DeviceStorage extends ShadowContextImpl {
    @Implementation
    @Override
    protected File getExternalFilesDir(String type) {
        File dir = new File(super.getExternalFilesDir(type), "files");
        dir.mkdirs();
        return dir;
    }
}
