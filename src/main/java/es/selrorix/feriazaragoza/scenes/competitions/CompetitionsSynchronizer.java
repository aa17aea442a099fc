/*
 * Used as an RxJava flatMap function: apply receives a fetched group, writes it to Realm and emits
 * the same group. It first pulls the galleries out of their competitions, then syncs competitions,
 * galleries, judges and categories. It then points each participant at its stored category and
 * exhibitor before syncing the participants. If any sync throws, the exception leaves apply, the
 * Realm is still closed, and the cache date is not touched.
 */
package es.selrorix.feriazaragoza.scenes.competitions;

import es.selrorix.feriazaragoza.model.CacheManager;
import es.selrorix.feriazaragoza.model.entities.Competition;
import es.selrorix.feriazaragoza.model.entities.CompetitionGallery;
import es.selrorix.feriazaragoza.model.entities.Participant;
import es.selrorix.feriazaragoza.model.repositories.CategoryRepository;
import es.selrorix.feriazaragoza.model.repositories.CompetitionGalleryRepository;
import es.selrorix.feriazaragoza.model.repositories.CompetitionRepository;
import es.selrorix.feriazaragoza.model.repositories.ExhibitorRepository;
import es.selrorix.feriazaragoza.model.repositories.JudgeRepository;
import es.selrorix.feriazaragoza.model.repositories.ParticipantRepository;
import es.selrorix.feriazaragoza.model.services.entities.CompetitionsGroup;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores a fetched competitions group in Realm, replacing the stored competitions, their
 * galleries, categories, judges and participants, and marks the competitions cache as refreshed.
 * Runs on the caller's thread with its own Realm instance; exhibitors should be synced first, since
 * participants link to them by id.
 */
public class CompetitionsSynchronizer implements Function<CompetitionsGroup, ObservableSource<CompetitionsGroup>> {

    /**
     * Only its Competitions key is updated, and only after every sync has succeeded.
     */
    private final CacheManager cacheManager;

    public CompetitionsSynchronizer(CacheManager cacheManager) {
        this.cacheManager = cacheManager;
    }

    @Override
    public ObservableSource<CompetitionsGroup> apply(CompetitionsGroup group) {
        // Galleries come inside their competition and are not stored with it, so they are taken
        // out here and given their competition for the re-link by id.
        List<CompetitionGallery> galleries = new ArrayList<>();
        for (Competition competition : group.getCompetitions()) {
            // A competition without galleries is skipped rather than failing on null.
            if (competition.getGalleries() == null)
                continue;
            for (CompetitionGallery gallery : competition.getGalleries()) {
                gallery.setCompetition(competition);
                galleries.add(gallery);
            }
        }

        // Opened here and closed in finally on every path. It must not escape apply, since a Realm
        // instance cannot be used from another thread.
        Realm realm = Realm.getDefaultInstance();
        try {
            // Competitions first: the other syncs link to them by id.
            new CompetitionRepository(realm).sync(group.getCompetitions());
            new CompetitionGalleryRepository(realm).sync(galleries);
            new JudgeRepository(realm).sync(group.getJudges());
            CategoryRepository categoryRepository = new CategoryRepository(realm);
            // Categories are stored before the loop below, which looks them up by id.
            categoryRepository.sync(group.getCategories());

            // Participants carry only the ids of their category and exhibitor; they are swapped for
            // the stored rows so the sync does not overwrite those rows with the bare copies.
            ExhibitorRepository exhibitorRepository = new ExhibitorRepository(realm);
            for (Participant participant : group.getParticipants()) {
                // Only links that are set are looked up; null links stay null.
                if (participant.getCategory() != null)
                    participant.setCategory(categoryRepository.findById(participant.getCategory().getId()));
                if (participant.getExhibitor() != null)
                    participant.setExhibitor(exhibitorRepository.findById(participant.getExhibitor().getId()));
            }
            // Synced with the looked-up links, so the stored participants point at the stored
            // rows.
            new ParticipantRepository(realm).sync(group.getParticipants());
        } finally {
            realm.close();
        }

        // Reached only when every sync succeeded.
        cacheManager.updateDateCached(CacheManager.Keys.Competitions);

        // Emits the group once, so this can sit in flatMap and the chain goes on with the fetched
        // data.
        return Observable.just(group);
    }
}
