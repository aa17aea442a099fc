/*
 * Realm store for images that adds nothing to the base repository beyond naming the Image class.
 */
package es.selrorix.feriazaragoza.model.repositories;

import es.selrorix.feriazaragoza.model.entities.Image;

import io.realm.Realm;

public class ImageRepository extends Repository<Image> {

    public ImageRepository(Realm realm) {
        super(realm);
    }

    @Override
    public Class<Image> getClassName() {
        return Image.class;
    }
}
