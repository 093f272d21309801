/*
 * Builds the doodle's JSON through the manager and writes it as UTF-8 to filePath, creating the
 * file or replacing its content, then emits the path. A failing write throws out of subscribe, so
 * the Single ends with that error and emits no path.
 */
package unnamed;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

/**
 * Writes the doodle's JSON to filePath, then emits the path.
 */
public final class ExportTask implements SingleOnSubscribe<String> {
    public final String filePath;

    public ExportTask(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public void subscribe(SingleEmitter<String> emitter) throws Exception {
        String json = ImageBoardManager.getInstance().buildBoardJson();
        Files.write(Paths.get(filePath), json.getBytes(StandardCharsets.UTF_8));
        emitter.onSuccess(filePath);
    }
}
