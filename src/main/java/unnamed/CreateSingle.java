package unnamed;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;

/**
 * A task whose value the given code emits when it is subscribed to.
 */
public final class CreateSingle<T> extends SingleTask<T> {
    public CreateSingle(SingleOnSubscribe<T> task) {
        super(Single.create(task));
    }
}
