/*
 * Abstract zai subclass: its type goes to zai's constructor, and subclasses report, for a given
 * zabq, the Features they need and whether they can handle it.
 */
package api.connectionless;

import com.google.android.gms.common.api.internal.zai;
import com.google.android.gms.common.api.internal.zabq;

public abstract class ApiFeatureCheck extends zai {
    public ApiFeatureCheck(int type) {
        super(type);
    }

    public abstract com.google.android.gms.common.Feature[] getRequiredFeatures(zabq manager);

    public abstract boolean canHandle(zabq manager);
}
