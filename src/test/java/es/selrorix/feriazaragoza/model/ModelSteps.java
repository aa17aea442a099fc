/*
 * Shared helpers for the model tests: each resolves the app's own Koin definitions, so tests use
 * the same instances as the running app. get looks up a definition. sync runs the splash's update
 * use case to completion. syncExhibitors rebuilds the exhibitor data the way the list screens do.
 * signIn turns the callback-based sign-in into a blocking call that returns the Authorization
 * header.
 */
package es.selrorix.feriazaragoza.model;

import org.koin.java.standalone.KoinJavaComponent;

import java.util.List;

import es.selrorix.feriazaragoza.AppHost;
import es.selrorix.feriazaragoza.interactors.UpdateLastEntitiesUpdatedUseCase;
import es.selrorix.feriazaragoza.model.entities.Exhibitor;
import es.selrorix.feriazaragoza.model.services.BrandsService;
import es.selrorix.feriazaragoza.model.services.ExhibitorsService;
import es.selrorix.feriazaragoza.model.services.SectorsService;
import es.selrorix.feriazaragoza.model.services.StandsService;
import es.selrorix.feriazaragoza.modelextranet.authorization.AccessToken;
import es.selrorix.feriazaragoza.modelextranet.authorization.AccessTokenCallback;
import es.selrorix.feriazaragoza.modelextranet.authorization.IAuthManager;
import es.selrorix.feriazaragoza.scenes.exhibitors.ExhibitorGroupView;
import es.selrorix.feriazaragoza.scenes.exhibitors.ExhibitorsSynchronizer;

/** Steps the model rule tests share: what the running app resolves, syncs and signs in with. */
public final class ModelSteps {

    private ModelSteps() {
    }

    /** The app's definition of this type (and name, "" for none), as the Java callers inject it. */
    public static <T> T get(Class<T> type, String name) {
        return KoinJavaComponent.inject(type, name).getValue();
    }

    public static <T> T get(Class<T> type) {
        // The empty name asks Koin for the unnamed definition of the type.
        return get(type, "");
    }

    /** Runs the splash's use case against stubs/server and waits for it. */
    public static void sync() {
        get(UpdateLastEntitiesUpdatedUseCase.class).createObservable(null).blockingFirst();
    }

    /** Fetches sectors, brands, exhibitors and stands as the list screens do and stores them keeping these favourites. */
    public static void syncExhibitors(List<Exhibitor> favorites) {
        // The group takes stands and sectors in its constructor, then exhibitors and brands
        // through its setters, each fetched and waited for in turn.
        ExhibitorGroupView group = new ExhibitorGroupView(get(StandsService.class).getAll().blockingFirst(),
                get(SectorsService.class).getAll().blockingFirst())
                .setExhibitors(get(ExhibitorsService.class).getAll().blockingFirst())
                .setBrands(get(BrandsService.class).getAll().blockingFirst());
        // The favourites are passed in because the synchronizer replaces the stored exhibitors,
        // and they are the ones to keep.
        new ExhibitorsSynchronizer(get(CacheManager.class), favorites).apply(group);
    }

    /** Signs in through the manager and returns the token's Authorization header, or fails with the error. */
    public static String signIn(IAuthManager auth, String username, String password) {
        // A one-element array lets the anonymous callback write a result that the waiting code can
        // read.
        String[] result = new String[1];
        auth.signIn(username, password, new AccessTokenCallback() {
            @Override
            public void onSuccess(AccessToken accessToken) {
                result[0] = accessToken.getAuthorizationHeader();
            }

            @Override
            public void onError(Exception exception) {
                // Errors are stored under an "error " prefix so the wait below ends on either
                // outcome, and the prefix tells them apart.
                result[0] = "error " + exception;
            }

            @Override
            public void onComplete() {
            }
        });
        // Waits until either callback has written a result; onComplete alone does not end the
        // wait.
        AppHost.await("the sign-in", () -> result[0] != null);
        if (result[0].startsWith("error ")) {
            // A failed sign-in fails the calling test with the exception's text.
            throw new AssertionError(result[0]);
        }
        return result[0];
    }
}
