package unnamed;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

/**
 * Starts opening a doodle file: it passes through the io scheduler, so the file is read after the
 * work already queued there; SourceFileConsumer reads it.
 */
public final class OpenFileTask implements SingleOnSubscribe<Object> {

    @Override
    public void subscribe(SingleEmitter<Object> emitter) {
        emitter.onSuccess(Boolean.TRUE);
    }
}
