/*
 * Keeps the drawing boards behind one view: BoardList holds the ordered BoardInfo records and
 * currentIndex, boardCache lazily holds a BoardPage per id, and currentBoard is the page shown.
 * Switching, background, zoom and pan changes act on currentBoard, and background color and mode
 * are mirrored between boardSettings and canvasState. Loading from JSON, opening a source file and
 * exporting run as RxJava Singles subscribed on the io scheduler, with results delivered on the
 * Android main thread. boardEnvironment and boardSettings are assigned from outside and must be
 * set before getThumbnail, setBackground or switchBoard run, since those dereference them
 * unchecked.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.TypedValue;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.LongSerializationPolicy;
import com.google.gson.internal.Excluder;
import com.tool.doodle.R;
import com.tool.doodlesdk.bean.BoardInfo;
import com.tool.doodlesdk.bean.DoodleData;
import com.tool.doodlesdk.board.data.DataBase;
import com.tool.doodlesdk.board.data.PathData;
import com.tool.doodlesdk.board.surfaceview.BoardSurfaceView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.operators.single.SingleCreate;
import io.reactivex.internal.operators.single.SingleObserveOn;
import io.reactivex.internal.operators.single.SingleSubscribeOn;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

public final class ImageBoardManager {

    /**
     * Lazily created by getInstance, and shared by every caller of it.
     */
    public static ImageBoardManager           instance;
    public static final byte[]                staticLock    = new byte[1];
    /**
     * Held by switchBoard for the whole swap of currentBoard, so two switchBoard calls cannot
     * interleave their pause, init and preview steps.
     */
    public final      byte[]                  viewLock      = new byte[1];

    /**
     * Background color, scale mode and canvas size; setBackground and switchBoard write color and
     * mode, and a preview is rendered only when width and height are both positive.
     */
    public final      CanvasState             canvasState   = new CanvasState();

    public            Context                 context;
    public            BoardEnvironment        boardEnvironment;
    public            BoardSettings           boardSettings;
    public            BoardPage currentBoard;
    public            BoardView boardView;


    /**
     * Synchronized, insertion-ordered map from board id to page; buildBoardJson emits boards in
     * this order, and loadFromJson releases and clears all of it.
     */
    public final      Map<String, BoardPage> boardCache     =
            Collections.synchronizedMap(new LinkedHashMap<>());


    public final      HashMap<String, Boolean> dirtyFlags   = new HashMap<>();


    /**
     * Last thumbnail rendered per board id; getThumbnail recycles the bitmap it replaces, so a
     * bitmap taken from here can be recycled by a later call.
     */
    public final      Map<String, Bitmap> thumbnailCache  =
            Collections.synchronizedMap(new HashMap<>());
    /**
     * A true entry forces getThumbnail to re-render even when a cached bitmap exists; the entry is
     * removed once a new thumbnail is stored.
     */
    public final      HashMap<String, Boolean> thumbnailDirty = new HashMap<>();


    public final      ManagerTask             refreshTask   = new ManagerTask(this, 1);

    public final      Handler                 workerHandler;


    /**
     * Ordered BoardInfo list plus currentIndex; it decides which ids getOrCreateBoard may build
     * pages for.
     */
    public final      BoardList               boardList     = new BoardList();

    public ImageBoardManager() {
        // The thread must be started first: getLooper returns null for a thread that is not alive
        // and otherwise waits until its looper is ready.
        HandlerThread workerThread = new HandlerThread("g70Worker");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
    }

    /* ============================================================ */
    /*                     Singleton Entry                          */
    /* ============================================================ */

    public static ImageBoardManager getInstance() {
        // The unlocked check skips synchronization once the instance exists; the second check
        // inside the lock stops two threads that both saw null from each creating a manager.
        if (instance == null) {
            synchronized (ImageBoardManager.class) {
                if (instance == null) {
                    instance = new ImageBoardManager();
                }
            }
        }
        return instance;
    }

    /* ============================================================ */
    /*                         Serialization                         */
    /* ============================================================ */

    public final String buildBoardJson() {
        // Serializes the current board id plus one BoardInfo per cached page, in cache order,
        // skipping null slots; currentBoard must be set, since its id is read first.
        final DoodleData data = new DoodleData();
        data.boardId = currentBoard.boardId;

        final ArrayList<BoardInfo> boardInfo = new ArrayList<>();

        for (final Map.Entry<String, BoardPage> entry : boardCache.entrySet()) {
            final BoardPage board = entry.getValue();
            if (board == null) {
                continue;
            }
            final BoardInfo info = board.toBoardInfo();
            boardInfo.add(info);
            String.format("0x%08X", info.backgroundColor);
        }

        data.boardList = boardInfo;

        Excluder defaultExcluder = Excluder.DEFAULT;

        LongSerializationPolicy serializationPolicy = LongSerializationPolicy.DEFAULT;

        FieldNamingPolicy namingStyle = FieldNamingPolicy.IDENTITY;

        HashMap instanceCreators = new HashMap<>();

        ArrayList typeAdapterFactories = new ArrayList<>();

        ArrayList runTimeTypeAdapters  = new ArrayList<>();

        // Gson's default excluder with inner-class serialization turned off, so non-static inner
        // classes are not written.
        Excluder excluder = defaultExcluder.disableInnerClassSerialization();

        // 工厂列表按逆序组装
        int capacity = runTimeTypeAdapters.size() + typeAdapterFactories.size() + 3;
        ArrayList factories = new ArrayList<>(capacity);
        factories.addAll(typeAdapterFactories);
        Collections.reverse(factories);
        ArrayList reversedAdapters = new ArrayList<>(runTimeTypeAdapters);
        Collections.reverse(reversedAdapters);
        factories.addAll(reversedAdapters);

        GsonCodec gson = new GsonCodec(excluder, namingStyle, instanceCreators, true,
                serializationPolicy, factories);
        return gson.toJson(data);
    }



    /**
     * Returns the thumbnail of the board at a list position, rendering only when none is cached,
     * the cached one was recycled, or the board is marked dirty; a missing dirty flag counts as
     * clean, and a position with no info gives null.
     */
    public final Bitmap getThumbnail(int index) {
        BoardInfo info = boardList.getInfoAt(index);
        if (info == null) {
            return null;
        }
        String boardId = info.boardId;

        Bitmap cached = thumbnailCache.get(boardId);
        Object dObj = thumbnailDirty.get(boardId);
        boolean dirty = dObj != null ? thumbnailDirty.get(boardId) : false;

        if (cached != null && !cached.isRecycled() && !dirty) {
            return cached;
        }

        BoardPage board = getOrCreateBoard(boardId);

        Context envContext = boardEnvironment.context;
        // Thumbnail shape follows screen orientation: 160x90 dp in landscape, 90x160 dp in any
        // other orientation.
        boolean landscape = envContext.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
        int widthDp = 160;
        int heightDp = 90;
        if (!landscape) {
            widthDp = 90;
            heightDp = 160;
        }
        // Converts dp to pixels with the display density and truncates; at density 1.5 a landscape
        // thumbnail is 240x135 px.
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthDp,
                envContext.getResources().getDisplayMetrics());
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDp,
                envContext.getResources().getDisplayMetrics());
        int backgroundColor = getInstance().canvasState.backgroundColor;

        RenderOptions.Builder builder = new RenderOptions.Builder();
        builder.mode = RenderOptions.Mode.THUMBNAIL;
        builder.sampleSize = 4;
        builder.width = width;
        builder.height = height;
        builder.style = ThumbnailStyle.DEFAULT;
        builder.compressFormat = Bitmap.CompressFormat.JPEG;
        builder.quality = 70;
        builder.backgroundColor = backgroundColor;
        builder.fillBackground = true;

        Bitmap thumb = BoardRenderer.render(board, new RenderOptions(builder));

        // The previous bitmap is removed and recycled before the new one is stored, so this cache
        // keeps at most one thumbnail per board.
        Bitmap oldBitmap = thumbnailCache.remove(boardId);
        if (oldBitmap != null) {
            oldBitmap.recycle();
        }
        thumbnailCache.put(boardId, thumb);
        thumbnailDirty.remove(boardId);
        return thumb;
    }

    /* ============================================================ */
    /*                     Board Related                 */
    /* ============================================================ */

    public final String getCurrentBoardId() {
        // Loads the current board on first use; loadCurrentBoard must find a board, since its id
        // is read right after.
        if (currentBoard == null) {
            currentBoard = loadCurrentBoard();
        }
        return currentBoard.boardId;
    }

    public final int getBackgroundColor() {
        return boardSettings.getBackgroundColor();
    }

    public final int getBackgroundMode() {
        return boardSettings.getMode();
    }

    /**
     * Loads the board at boardList.currentIndex, or board "0" when there is none. Returns null
     * when boardList has no info for that id.
     */
    public final synchronized BoardPage loadCurrentBoard() {
        BoardInfo currentInfo = boardList.getInfoAt(boardList.currentIndex);
        String currentBoardId = currentInfo != null ? currentInfo.boardId : "0";
        currentBoard = getOrCreateBoard(currentBoardId);
        return currentBoard;
    }

    /**
     * Returns the cached page for an id or builds one from boardList's info; an id boardList does
     * not know yields null and nothing is cached.
     */
    public final BoardPage getOrCreateBoard(String boardId) {
        if (TextUtils.isEmpty(boardId)) {
            // 生成 boardId：前缀 "0" + 时间戳
            boardId = "0" + System.currentTimeMillis();
        }
        BoardPage board = null;
        if (boardCache.containsKey(boardId)) {
            board = boardCache.get(boardId);
        }
        if (board == null) {
            BoardInfo info = boardList.findInfo(boardId);
            if (info==null) {
                return null;
            }
            board = new BoardPage(boardId, context, info);
            boardCache.put(boardId, board);
        }
        return board;
    }

    /* ============================================================ */
    /*                     Data Loading                              */
    /* ============================================================ */

    public final void loadFromJson(String json) {
        // Replaces all boards with those in a JSON DoodleData and starts loading them in the
        // background; empty input, a null parse result, a missing boardId or an empty board list
        // leave everything unchanged.
        if (TextUtils.isEmpty(json)) {
            return;
        }

        Gson gson = new Gson();
        DoodleData data = gson.fromJson(json, DoodleData.class);
        if (data == null) {
            return;
        }
        List<BoardInfo> boardInfos = data.boardList;
        String targetBoardId = data.boardId;

        if (TextUtils.isEmpty(targetBoardId) || boardInfos == null || boardInfos.isEmpty()) {
            return;
        }

        for (BoardInfo info : boardInfos) {
            // A zero color, fully transparent, is replaced by a fixed opaque default before the
            // infos are stored.
            if (info.backgroundColor == 0) {
                info.backgroundColor = 0xFF1F222C;
            }
            // Saved zoom is not restored: if either scale field differs from 1.0, both are reset
            // to 1.0.
            if (info.scale != 1.0f || info.lastScale != 1.0f) {
                String.format("0x%08X", info.backgroundColor);
                info.scale = 1.0f;
                info.lastScale = 1.0f;
            }
        }

        if (boardList == null) {
            return;
        }

        // Every cached page is released before the cache is cleared, then the current board is
        // released and dropped so getCurrentBoardId reloads from the new list.
        for (Map.Entry<String, BoardPage> entry : boardCache.entrySet()) {
            BoardPage board = entry.getValue();
            if (board == null) {
                continue;
            }
            board.release();
        }
        boardCache.clear();

        if (currentBoard != null) {
            currentBoard.release();
            currentBoard = null;
        }

        boardList.boards.clear();
        boardList.boards.addAll(boardInfos);
        boardList.reindex();
        // currentIndex becomes the position of the first info whose id equals targetBoardId; when
        // none matches it keeps its earlier value.
        if (!TextUtils.isEmpty(targetBoardId)) {
            List<BoardInfo> boards = boardList.boards;
            for (int i = 0; i < boards.size(); i++) {
                if (targetBoardId.equals(boards.get(i).boardId)) {
                    boardList.currentIndex = i;
                    break;
                }
            }
            // 读取当前索引处的画板，索引无效时抛出异常
            boards.get(boardList.currentIndex);
        }

        if (boardView != null) {
            ((BoardSurfaceView) boardView).ready = false;
        }

        // BoardLoadTask runs on an io thread via subscribeOn, and observeOn delivers its outcome
        // on the main thread: ManagerCallback(this, 2) gets the success value,
        // ManagerConsumer(this, 1) the error.
        BoardLoadTask loadTask = new BoardLoadTask(this, boardInfos, targetBoardId);
        SingleCreate source = new SingleCreate<>(loadTask);
        Scheduler ioScheduler = Schedulers.io();
        if (ioScheduler == null) {
            throw new NullPointerException("scheduler is null");
        }
        SingleSubscribeOn subscribed = new SingleSubscribeOn<>(source, ioScheduler);
        Scheduler mainScheduler = AndroidSchedulers.mainThread();
        Single observed = new SingleObserveOn<>(subscribed, mainScheduler);
        observed.subscribe(new ConsumerSingleObserver<>(
                new ManagerCallback(this, 2),
                new ManagerConsumer(this, 1)));

    }

    /*
     * Converts data records into draw events and applies them to their boards.
     */
    public final void applyDataBases(List<DataBase> dataBases) {
        if (dataBases == null || dataBases.isEmpty()) {
            return;
        }

        // Records are first rebuilt as JSON and converted, then applied in a second pass; a
        // JSONException stops the conversion, but records converted before it are still applied.
        List<DataBase> records = new LinkedList<>();
        try {
            for (DataBase dataBase : dataBases) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("boardId", dataBase.getBoardId());
                jsonObject.put("type", dataBase.getType());
                jsonObject.put("seq", dataBase.getSeq());
                jsonObject.put("content", dataBase.getContent());
                PathData convertToDataBase = null;

                // Only type 0 becomes a PathData; records of any other type are skipped.
                switch (dataBase.getType()) {
                    case 0:
                        convertToDataBase = new PathData(jsonObject);
                        break;
                }
                if (convertToDataBase == null) {
                    continue;
                }
                records.add(convertToDataBase);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        for (int i = 0; i < records.size(); i++) {
            DataBase dataBase = records.get(i);
            List<DrawEvent> events = dataBase.convertToMotionEvent();
            // A record that yields no events is skipped; the records after it are still applied.
            if (events.isEmpty()) {
                continue;
            }
            String boardId = dataBase.getBoardId();

            BoardPage boardPage = null;
            // A cached page is used directly; otherwise getOrCreateBoard may build one, and a null
            // result for an unknown id skips the record.
            if (boardCache.containsKey(boardId) && boardCache.get(boardId) != null) {
                boardPage = boardCache.get(boardId);
            } else {
                boardPage = getOrCreateBoard(boardId);
            }

            if (boardPage != null
                    && !events.isEmpty()) {
                // Events are added and flushed while holding the page's monitor, so other code
                // synchronizing on the same page sees a record's events all at once.
                synchronized (boardPage) {
                    if (events.size() == 0) {
                        continue;
                    }
                    for (DrawEvent event : events) {
                        // typeIndex 0, 1 and 2 route the event to path, shape and text handling;
                        // events with any other index are ignored.
                        int typeIndex = ModeHelper.typeIndex(event.kind);
                        if (typeIndex == 0) {
                            boardPage.addMotion((PathEvent) event);
                            continue;
                        }
                        if (typeIndex == 1) {
                            boardPage.addShape((ShapeEvent) event);
                            continue;
                        }
                        if (typeIndex == 2) {
                            boardPage.addText((TextEvent) event);
                        }
                    }
                    // One flush per record, after all its events; then the page's pending events
                    // are dropped and the event list emptied.
                    boardPage.flush();
                    boardPage.pendingEvents = null;
                    events.clear();
                }
            }
        }
    }

    /* ============================================================ */
    /*                      Dirty State                              */
    /* ============================================================ */

    public final boolean hasDirtyBoards() {
        // Returns true on the first true flag; since the loop exits then, isDirty is false
        // whenever a null value is reached, so null flags count as clean.
        boolean isDirty = false;
        for (final Map.Entry<String, Boolean> entry : dirtyFlags.entrySet()) {
            if (entry.getValue() != null) {
                isDirty = entry.getValue();
            }
            if (isDirty) {
                return true;
            }
        }
        return false;
    }

    /* ============================================================ */
    /*                   Board Manipulation                          */
    /* ============================================================ */

    public final void switchToNextBoard() {
        // Picks the board after currentIndex, clamped to index boardList.size() - 1, so with size
        // 3 and currentIndex 2 index 2 is chosen again; the switch is skipped when that id is
        // empty or already current, and direction 2 is passed on.
        String nextBoardId;
        if (boardList.boards.size() == 0) {
            nextBoardId = "";
        } else {
            int nextIndex = boardList.currentIndex + 1;

            if (nextIndex >= boardList.size()) {
                nextIndex = boardList.size() - 1;
            }
            nextBoardId = boardList.boards.get(nextIndex).boardId;
        }
        if (TextUtils.isEmpty(nextBoardId) || nextBoardId.equals(getCurrentBoardId())) {
            return;
        }
        switchBoardIfNew(2, nextBoardId);
    }

    /**
     * Mirror of switchToNextBoard: the index is clamped at 0, so from currentIndex 0 board 0
     * itself is the candidate, and direction 1 is passed on.
     */
    public final void switchToPreviousBoard() {
        String prevBoardId;
        if (boardList.boards.size() == 0) {
            prevBoardId = "";
        } else {
            int prevIndex = boardList.currentIndex - 1;
            if (prevIndex < 0) {
                prevIndex = 0;
            }
            prevBoardId = boardList.boards.get(prevIndex).boardId;
        }
        if (TextUtils.isEmpty(prevBoardId) || prevBoardId.equals(getCurrentBoardId())) {
            return;
        }
        switchBoardIfNew(1, prevBoardId);
    }

    public final void openSourceFile(String path) {
        // An empty path shows the failure message and resets BoardEvent without starting any task;
        // path must not be null.
        if (path.isEmpty()) {
            DimenUtils.showMessage(context, R.string.bb_open_source_file_failed);
            BoardEvent.reset();
            return;
        }


        // OpenFileTask runs on an io thread; on the main thread SourceFileConsumer gets the result
        // along with path, and ManagerCallback(this, 1) gets any error.
        OpenFileTask openTask = new OpenFileTask();
        SingleCreate source = new SingleCreate<>(openTask);
        Scheduler ioScheduler = Schedulers.io();
        if (ioScheduler == null) {
            throw new NullPointerException("scheduler is null");
        }
        SingleSubscribeOn subscribed = new SingleSubscribeOn<>(source, ioScheduler);
        Scheduler mainScheduler = AndroidSchedulers.mainThread();
        Single observed = new SingleObserveOn<>(subscribed, mainScheduler);
        observed.subscribe(new ConsumerSingleObserver<>(
                new SourceFileConsumer(this, path),
                new ManagerCallback(this, 1)));
    }

    public final void exportBoard(String filePath) {



        // Same io-then-main pipeline as openSourceFile, with ManagerConsumer(this, 0) on success
        // and ManagerCallback(this, 0) on error.
        ExportTask exportTask = new ExportTask(filePath);
        SingleCreate source = new SingleCreate<>(exportTask);
        Scheduler ioScheduler = Schedulers.io();
        if (ioScheduler == null) {
            throw new NullPointerException("scheduler is null");
        }
        SingleSubscribeOn subscribed = new SingleSubscribeOn<>(source, ioScheduler);
        Scheduler mainScheduler = AndroidSchedulers.mainThread();
        Single observed = new SingleObserveOn<>(subscribed, mainScheduler);
        observed.subscribe(new ConsumerSingleObserver<>(
                new ManagerConsumer(this, 0),
                new ManagerCallback(this, 0)));
    }

    /*
     * 设置背景颜色和模式，并刷新当前画板。
     */
    public final void setBackground(int color, int scaleMode) {
        // A color with zero alpha is made opaque, e.g. 0x00FF0000 becomes 0xFFFF0000; mode values
        // outside 0 to 3 fall back to 0.
        if ((color & 0xFF000000) == 0) {
            String.format("0x%08X", color);
            color = color | 0xFF000000;
        }
        if ((scaleMode < 0) || (scaleMode > 3)) {
            scaleMode = 0;
        }

        // Settings and canvasState are updated before the currentBoard check, so the new
        // background is kept even when no board is loaded.
        boardSettings.setBackgroundColor(color);
        boardSettings.setMode(scaleMode);

        canvasState.backgroundColor = color;
        canvasState.mode = scaleMode;

        String.format("0x%08X", color);

        if (currentBoard == null) {
            return;
        }

        String boardId = currentBoard.boardId;
        BoardInfo info = boardList.findInfo(boardId);
        if (info != null) {
            boardSettings.applyInfo(info);
        }
        // The board's cache is invalidated; a fresh preview is pushed only when a view exists and
        // the canvas has a positive size, while the view is refreshed whenever it exists.
        currentBoard.invalidateCache();
        if (boardView != null) {
            int width = canvasState.width;
            int height = canvasState.height;
            if ((width > 0) && (height > 0)) {
                Bitmap bitmap = currentBoard.renderPreview(width, height);
                if (bitmap != null) {
                    ((BoardSurfaceView) boardView).setBoardBitmap(bitmap);
                }
            }
        }
        if (boardView != null) {
            ((BoardSurfaceView) boardView).refresh();
        }
    }

    /*
     * 设置缩放，范围 0.3~3.0，接近 1.0 时取 1.0。
     */
    public final void setScale(float scale, float cx, float cy) {
        // E.g. 0.2 becomes 0.3, 5.0 becomes 3.0 and 0.997 snaps to 1.0; nothing happens without a
        // current board.
        BoardPage board = currentBoard;
        if (board == null) {
            return;
        }
        if (scale < 0.3f) {
            scale = 0.3f;
        }
        if (scale > 3.0f) {
            scale = 3.0f;
        }
        if (scale >= 0.995f && scale <= 1.005f) {
            scale = 1.0f;
        }
        // Work happens only when the scale changes: zoom around (cx, cy), rebuild the matrix,
        // flush, then record the value in lastScale.
        if (board.scale != scale) {
            board.scale = scale;
            board.scaleAround(cx, cy);
            board.updateMatrix();
            board.flush();
            board.lastScale = scale;
        }
    }

    /*
     * Switch to a specific board by ID.
     */
    public final void switchBoard(int direction, String targetBoardId) {


        // targetBoardId must be in boardList, since the page from getOrCreateBoard is initialized
        // without a null check.
        synchronized (viewLock) {
            if (currentBoard != null) {
                currentBoard.pause();
            }

            currentBoard = getOrCreateBoard(targetBoardId);

            BoardInfo targetBoardInfo = boardList.findInfo(targetBoardId);
            // When the settings do not match the target's info, they take the current canvas color
            // and mode, so the previous background carries over to the new board.
            if (!boardSettings.matches(targetBoardInfo)) {
                int currentBg = canvasState.backgroundColor;
                int currentMode = canvasState.mode;
                boardSettings.setBackgroundColor(currentBg);
                boardSettings.setMode(currentMode);
                String.format("0x%08X", currentBg);
            }

            // canvasState is then copied back from the settings, so both agree before the page is
            // initialized with it.
            canvasState.backgroundColor = boardSettings.getBackgroundColor();
            canvasState.mode = boardSettings.getMode();
            String.format("0x%08X", boardSettings.getBackgroundColor());

            currentBoard.init(canvasState);
            currentBoard.boardView =boardView;
            boardList.setCurrent(direction, targetBoardId);

             if (boardView != null) {
                int width = canvasState.width;
                int height = canvasState.height;
                if ((width > 0) && (height > 0)) {
                    Bitmap bitmap = currentBoard.renderPreview(width, height);
                    if (bitmap != null) {
                        ((BoardSurfaceView) boardView).setBoardBitmap(bitmap);
                    }
                }
            }

            BoardEvent.post(new BoardEvent(3));
        }
    }

    public final void switchBoardIfNew(int direction, String targetBoardId) {
        // Empty ids are ignored, and the switch is skipped when the target is already current;
        // with no current board any non-empty id is switched to.
        if (TextUtils.isEmpty(targetBoardId)) {
            return;
        }
        boolean isSame =
                (currentBoard != null)
                        && currentBoard.boardId.equals(targetBoardId);
        if (!isSame) {
            switchBoard(direction, targetBoardId);
        }
    }

    /*
     * Apply a transform matrix: its translation is added to the board offset.
     */
    public final void translateBoard(Matrix matrix, boolean immediate) {
        if (currentBoard == null) {
            return;
        }

        // getValues fills the 3x3 matrix row by row, so indices 2 and 5 are the x and y
        // translation.
        float[] transVals = new float[9];
        matrix.getValues(transVals);

        float dx = transVals[2];
        float dy = transVals[5];

        currentBoard.offsetX += dx;
        currentBoard.offsetY += dy;

        // immediate only flushes the new offset; otherwise the whole matrix goes to applyMatrix
        // after its translation has already been added to the offsets.
        if (immediate) {
            currentBoard.flush();
            return;
        }
        currentBoard.applyMatrix(matrix);
    }

}
