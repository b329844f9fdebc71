// Stand-in for the permission helper's annotation: marks the method to run again once the permissions asked under its request code are all granted.
package permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PermissionRequest {

    int requestCode();
}
