package api.connectionless;

import com.google.android.gms.common.api.internal.m0_2;
import com.google.android.gms.common.api.internal.s_2;

/**
 * Subclasses list the features a manager must offer and say whether it can handle them. The type
 * is passed to the superclass unchanged.
 */
public abstract class ApiFeatureCheck extends m0_2 {
    public ApiFeatureCheck(int type) {
        super(type);
    }

    public abstract com.google.android.gms.common.Feature[] getRequiredFeatures(s_2<?> manager);

    public abstract boolean canHandle(s_2<?> manager);
}
