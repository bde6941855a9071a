package stationsearch;

import app.state.StationSearchViewModel;
import app.api.OriginDestinationApi;

/** Sets the @Inject fields of StationSearchViewModel (what Dagger generates for it). */
public final class StationSearchViewModelMembersInjector {
    private StationSearchViewModelMembersInjector() {
    }

    public static void injectOriginDestinationApi(StationSearchViewModel instance, OriginDestinationApi odRepository) {
        instance.odRepository = odRepository;
    }
}
