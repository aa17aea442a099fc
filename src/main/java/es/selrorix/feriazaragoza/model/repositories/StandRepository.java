/*
 * Repository for Stand that adds a lookup by exhibitor and a sync that relinks each incoming stand
 * to the exhibitor, sector and brand already stored. Those lookups only find rows already present,
 * so the exhibitor, sector and brand tables have to be filled before stands are synced.
 */
package es.selrorix.feriazaragoza.model.repositories;

import com.annimon.stream.Stream;

import es.selrorix.feriazaragoza.model.entities.Stand;

import io.realm.Realm;

import java.util.List;

public class StandRepository extends Repository<Stand> {

    public StandRepository(Realm realm) {
        super(realm);
    }

    @Override
    public Class<Stand> getClassName() {
        return Stand.class;
    }

    /**
     * Queries across the exhibitor link and returns the first matching stand, or null; if an
     * exhibitor has several stands, only one comes back.
     */
    public Stand findByExhibitor(int exhibitorId) {
        return newQuery()
                .equalTo("exhibitor.id", exhibitorId)
                .findFirst();
    }

    @Override
    public void sync(List<Stand> items) {
        try {
            Realm realm = getRealm();
            realm.beginTransaction();
            // Only stands are cleared here; stored exhibitors, sectors and brands stay as they
            // are.
            realm.delete(getClassName());
            // The helper repositories share this Realm, so their findById calls read inside the
            // transaction that is already open.
            ExhibitorRepository exhibitorRepository = new ExhibitorRepository(realm);
            final SectorRepository sectorRepository = new SectorRepository(realm);
            final BrandRepository brandRepository = new BrandRepository(realm);
            Stream.of(items).forEach(item -> {
                // Each nested object is replaced by the stored row with the same id, or by null
                // when none exists. For example, a stand whose sector has id 7 is linked to stored
                // sector 7, or saved with no sector if 7 is missing.
                if (item.getExhibitor() != null)
                    item.setExhibitor(exhibitorRepository.findById(item.getExhibitor().getId()));
                if (item.getSector() != null)
                    item.setSector(sectorRepository.findById(item.getSector().getId()));
                if (item.getBrand() != null)
                    item.setBrand(brandRepository.findById(item.getBrand().getId()));
            });
            realm.insertOrUpdate(items);
            realm.commitTransaction();
        } catch (Exception e) {
            if (getRealm().isInTransaction()) getRealm().cancelTransaction();
            throw e;
        }
    }

}
