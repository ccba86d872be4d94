package callback;

import java.util.List;

import model.LabelTriple;

/**
 * Receives the parsed "more apps" list, or null when it could not be fetched or parsed.
 */
public interface MainActivityHost {
    /**
     * A null list means failure, so check it before iterating.
     */
    void onAppsLoaded(List<LabelTriple> items);
}
