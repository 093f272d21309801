package unnamed;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import io.reactivex.functions.Consumer;

/**
 * Reads the doodle file at path and loads it into the manager; a file that can't be read or
 * parsed fails the open like ManagerCallback 1.
 */
public final class SourceFileConsumer implements Consumer<Object> {
    public final ImageBoardManager manager;
    public final String            path;

    public SourceFileConsumer(ImageBoardManager manager, String path) {
        this.manager = manager;
        this.path = path;
    }

    @Override
    public void accept(Object ignored) {
        try {
            manager.loadFromJson(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
        } catch (Exception e) {
            new ManagerCallback(manager, 1).accept(e);
        }
    }
}
