/*
 * Acts as a flatMap-style RxJava step. Each ExhibitorGroupView passing through is marked with the
 * saved favorites, written to Realm, and then re-emitted unchanged as a one-item Observable. The
 * favorite ids are captured once in the constructor, so one instance applies the same set to every
 * group it sees. Cache timestamps are updated only after all the writes and the Realm close
 * succeed. An exception from any sync skips the timestamps and reaches the stream as an error.
 */
package es.selrorix.feriazaragoza.scenes.exhibitors;

import es.selrorix.feriazaragoza.model.CacheManager;
import es.selrorix.feriazaragoza.model.entities.Exhibitor;
import es.selrorix.feriazaragoza.model.repositories.BrandRepository;
import es.selrorix.feriazaragoza.model.repositories.ExhibitorRepository;
import es.selrorix.feriazaragoza.model.repositories.SectorRepository;
import es.selrorix.feriazaragoza.model.repositories.StandRepository;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.realm.Realm;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stores a fetched group of sectors, brands, exhibitors and stands in Realm, replacing the stored
 * ones, and marks those four caches as refreshed. Exhibitors that were favorites before (by id) stay
 * favorites. Runs on the caller's thread with its own Realm instance.
 */
public class ExhibitorsSynchronizer implements Function<ExhibitorGroupView, ObservableSource<ExhibitorGroupView>> {

    private final CacheManager cacheManager;
    /**
     * Only the ids are kept, and they are read in the constructor, before any sync runs.
     */
    private final Set<Integer> favoriteIds = new HashSet<>();

    /**
     * favorites must be unmanaged copies, since the sync replaces the stored exhibitors.
     */
    public ExhibitorsSynchronizer(CacheManager cacheManager, List<Exhibitor> favorites) {
        this.cacheManager = cacheManager;
        for (Exhibitor favorite : favorites)
            favoriteIds.add(favorite.getId());
    }

    @Override
    public ObservableSource<ExhibitorGroupView> apply(ExhibitorGroupView group) {
        for (Exhibitor exhibitor : group.getExhibitors()) {
            // This only ever sets true. A fetched exhibitor not in the set keeps whatever favorite
            // value it arrived with.
            if (favoriteIds.contains(exhibitor.getId()))
                exhibitor.setFavorite(true);
        }

        // A fresh instance is taken on each call and closed in finally even when a sync throws, so
        // this call leaves its instance closed.
        Realm realm = Realm.getDefaultInstance();
        try {
            // Stands link to exhibitors, sectors and brands by id, so they go last.
            new SectorRepository(realm).sync(group.getSectors());
            new BrandRepository(realm).sync(group.getBrands());
            new ExhibitorRepository(realm).sync(group.getExhibitors());
            new StandRepository(realm).sync(group.getStands());
        } finally {
            realm.close();
        }

        cacheManager.updateDateCached(CacheManager.Keys.Sectors);
        cacheManager.updateDateCached(CacheManager.Keys.Brands);
        cacheManager.updateDateCached(CacheManager.Keys.Exhibitors);
        cacheManager.updateDateCached(CacheManager.Keys.Stands);

        return Observable.just(group);
    }
}
