/*
 * Turns a board page into a bitmap in one static pass. The visible ShapeElement shapes are scanned
 * twice: first to union their bounds, then to draw them. The mode index from the config decides
 * how that union becomes finalBounds: padded content, a centred 16:9 or 9:16 frame, a legacy frame
 * that stretches small content to 1920x1080, or the bare content. Empty bounds end the call with
 * null before anything is allocated. The bitmap size comes from finalBounds or from the target
 * size. The background colour and optional texture are painted in bitmap pixels, and the shapes
 * are drawn through a scale and translate that map finalBounds onto the bitmap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.tool.doodle.R;
import com.tool.doodlesdk.bean.BoardInfo;

/**
 * Renders the visible shapes of a board page into a bitmap.
 *
 * Steps:
 * 1. Compute the content bounds (union of all visible shape bounds)
 * 2. Compute the final bounds for the render mode
 * 3. Create the bitmap
 * 4. Draw background and content (scale + translate)
 * 5. Return the bitmap
 */
public final class BitmapRenderer {

    /**
     * Renders the board page to a bitmap, or returns null when there is nothing to render.
     */
    public static Bitmap renderBitmap(
            BoardPage boardPage,
            RenderConfig config
    ) {
        // === Step 1: content bounds ===

        Rect contentBounds = new Rect();
        int shapeIndex = 0;
        // Only ShapeElement items whose shape is non-null and visible count here; the drawing loop
        // at the end applies the same filter, so the measured bounds and the drawn shapes match.
        for (ShapeItem item : boardPage.getShapes()) {
            if (!(item instanceof ShapeElement)) continue;
            Shape shape = item.shape;
            if (shape != null && shape.visible) {
                Rect shapeBounds = shape.getBounds();

                String.format("\ud83d\udcd0 Shape #%d bounds: %s (width=%d, height=%d)",
                        shapeIndex++, shapeBounds, shapeBounds.width(), shapeBounds.height());

                // The first visible shape seeds the union and later ones widen it; if every
                // visible shape reports empty bounds, contentBounds stays empty and the
                // empty-content branch of each mode applies.
                if (contentBounds.isEmpty()) {
                    contentBounds.set(shapeBounds);
                    String.format("   \u2192 First shape, contentBounds: %s", contentBounds);
                } else {
                    Rect before = new Rect(contentBounds);
                    contentBounds.union(shapeBounds);
                    String.format("   \u2192 Union: %s + %s = %s", before, shapeBounds, contentBounds);
                }
            }
        }

        String.format("\u2705 ContentBounds final: %s (width=%d, height=%d)",
                contentBounds, contentBounds.width(), contentBounds.height());

        // === Step 2: final bounds per mode ===

        BoundsPair boundsPair;

        // Each case produces finalBounds (the area the bitmap covers, padding included where the
        // mode adds it) and originalBounds (the content before expansion); an unlisted index falls
        // to default with empty bounds, so the method returns null.
        switch (ModeHelper.toIndex(config.mode)) {

            // Empty content gives empty bounds and a null result; otherwise the content grows by
            // padding on every side, e.g. content (10,20,110,70) with padding 8 becomes
            // (2,12,118,78), 116x66.
            case 0: { // SIGNATURE
                if (contentBounds.isEmpty()) {
                    boundsPair = new BoundsPair(new Rect(), new Rect());
                    break;
                }

                if (contentBounds.left < 0 || contentBounds.top < 0) {
                    contentBounds.set(
                        Math.min(contentBounds.left, 0),
                        Math.min(contentBounds.top, 0),
                        contentBounds.right,
                        contentBounds.bottom
                    );
                    String.format("\ud83d\udd27 Adjusted negative coords: %s", contentBounds);
                }

                Rect bounds = new Rect(contentBounds);
                bounds.inset(-config.padding, -config.padding);
                String.format("SIGNATURE result: bounds=%s", bounds);
                boundsPair = new BoundsPair(bounds, new Rect(bounds));
                break;
            }

            // Builds a 16:9 or 9:16 frame centred on the content, then adds padding around it;
            // originalBounds keeps the unexpanded content for the centring step.
            case 1: { // 16:9 image
                if (contentBounds.isEmpty()) {
                    boundsPair = new BoundsPair(new Rect(), new Rect());
                    break;
                }

                if (contentBounds.left < 0 || contentBounds.top < 0) {
                    contentBounds.set(
                        Math.min(contentBounds.left, 0),
                        Math.min(contentBounds.top, 0),
                        contentBounds.right,
                        contentBounds.bottom
                    );
                    String.format("\ud83d\udd27 Adjusted negative coords: %s", contentBounds);
                }

                // Content bounds before expansion
                Rect originalBounds = new Rect(contentBounds);

                // These measured sizes drive every rounding and coverage check below, and are the
                // amounts the extra space is computed against.
                int width = contentBounds.width();
                int height = contentBounds.height();

                String.format("Content original: %s, width=%d, height=%d", contentBounds, width, height);

                // Orientation follows the content aspect ratio
                boolean isPortrait = contentBounds.width() / (float) contentBounds.height() <= 1;

                int finalWidth, finalHeight;

                // A square counts as portrait, because the ratio test uses <= 1; contentBounds is
                // non-empty here, so the height divisor is positive.
                if (isPortrait) {
                    // Step 1: round the height up to a multiple of 16, width follows as 9 parts
                    finalHeight = ((height + 15) / 16) * 16;
                    // Height rounds up to the next multiple of 16 and width becomes 9 units of
                    // height/16, e.g. height 1000 gives 1008 and width 63*9 = 567.
                    finalWidth = (finalHeight / 16) * 9;

                    String.format("\ud83d\udcca Portrait Step1: contentHeight=%d \u2192 finalHeight=%d (%d*16), finalWidth=%d (%d*9)",
                            height, finalHeight, finalHeight/16, finalWidth, finalWidth/9);

                    // Step 2: make sure the width still covers the content
                    if (finalWidth < width) {
                        String.format("\u26a0\ufe0f  Portrait Step2: finalWidth=%d < contentWidth=%d, need adjust", finalWidth, width);
                        // If the content is wider than that, width rounds up to a multiple of 9
                        // and height follows; e.g. content 900x1000: 567 is too narrow, so width
                        // becomes 100*9 = 900 and height 100*16 = 1600, which still covers 1000.
                        finalWidth = ((width + 8) / 9) * 9;
                        finalHeight = ((finalWidth / 9) * 16);
                        String.format("   \u2192 Adjusted: finalWidth=%d (%d*9), finalHeight=%d (%d*16)",
                                finalWidth, finalWidth/9, finalHeight, finalHeight/16);
                    }

                    // Step 3: limit to 2160x3840, unless that would cut the content
                    String.format("Portrait 16:9: before limit=%dx%d", finalWidth, finalHeight);
                    // The shrunk height is floored to a multiple of 16 and the width rebuilt from
                    // it; that size is taken only if it still holds the content, otherwise the
                    // oversized frame is kept, so the result may exceed 2160x3840 rather than crop
                    // content.
                    if (finalWidth > 2160 || finalHeight > 3840) {
                        String.format("\u26a0\ufe0f  Portrait Step3: %dx%d exceeds maxSize 2160x3840",
                                finalWidth, finalHeight);

                        float scaleW = 2160 / (float) finalWidth;
                        float scaleH = 3840 / (float) finalHeight;
                        float scale = Math.min(scaleW, scaleH);

                        int scaledHeight = ((int) (finalHeight * scale) / 16) * 16;
                        int scaledWidth = (scaledHeight / 16) * 9;

                        if (scaledWidth < width || scaledHeight < height) {
                            String.format("   \u26a0\ufe0f Scaled size %dx%d < content %dx%d, keeping original to preserve content",
                                    scaledWidth, scaledHeight, width, height);
                        } else {
                            String.format("   \u2192 Scale=%.4f: %dx%d \u2192 %dx%d",
                                    scale, finalWidth, finalHeight, scaledWidth, scaledHeight);
                            finalHeight = scaledHeight;
                            finalWidth = scaledWidth;
                        }
                    }

                    // Step 4: scale up to at least 1080x1920
                    if (finalHeight < 1920 || finalWidth < 1080) {
                        // The larger of the two ratios is used so both minimums are met, with
                        // height rounding up to 16s and width to 9s; e.g. 567x1008 gives scale
                        // 1920/1008 ≈ 1.905 and ends at 1080x1920.
                        float scaleH = 1920 / (float) finalHeight;
                        float scaleW = 1080 / (float) finalWidth;
                        float scale = Math.max(scaleH, scaleW);

                        finalHeight = ((int) (finalHeight * scale + 15) / 16) * 16;
                        finalWidth = ((int) (finalWidth * scale + 8) / 9) * 9;
                        String.format("   \u2192 Scaled to min: scale=%.3f, final=%dx%d", scale, finalWidth, finalHeight);
                    }

                } else {
                    // Step 1: round the width up to a multiple of 16, height follows as 9 parts
                    finalWidth = ((width + 15) / 16) * 16;
                    // Landscape mirrors the portrait path with the sides swapped: width rounds up
                    // to a multiple of 16 and height is 9 units, e.g. width 1000 gives 1008 by
                    // 567.
                    finalHeight = (finalWidth / 16) * 9;

                    String.format("\ud83d\udcca Landscape Step1: contentWidth=%d \u2192 finalWidth=%d (%d*16), finalHeight=%d (%d*9)",
                            width, finalWidth, finalWidth/16, finalHeight, finalHeight/9);

                    // Step 2: make sure the height still covers the content
                    if (finalHeight < height) {
                        String.format("\u26a0\ufe0f  Landscape Step2: finalHeight=%d < contentHeight=%d, need adjust",
                                finalHeight, height);
                        // For content 1000x900 the height 567 is too short, so height becomes
                        // 100*9 = 900 and width 100*16 = 1600.
                        finalHeight = ((height + 8) / 9) * 9;
                        finalWidth = (finalHeight / 9) * 16;
                        String.format("   \u2192 Adjusted: finalHeight=%d (%d*9), finalWidth=%d (%d*16)",
                                finalHeight, finalHeight/9, finalWidth, finalWidth/16);
                    }

                    // Step 3: limit to 3840x2160, unless that would cut the content
                    if (finalWidth > 3840 || finalHeight > 2160) {
                        String.format("\u26a0\ufe0f  Landscape Step3: %dx%d exceeds maxSize 3840x2160",
                                finalWidth, finalHeight);

                        // Example: content 5000x1000 gives a 5008x2817 frame; the scale of about
                        // 0.767 yields 3840x2160, which is narrower than 5000, so 5008x2817 is
                        // kept.
                        float scaleW = 3840 / (float) finalWidth;
                        float scaleH = 2160 / (float) finalHeight;
                        float scale = Math.min(scaleW, scaleH);

                        int scaledWidth = ((int) (finalWidth * scale) / 16) * 16;
                        int scaledHeight = (scaledWidth / 16) * 9;

                        if (scaledWidth < width || scaledHeight < height) {
                            String.format("   \u26a0\ufe0f Scaled size %dx%d < content %dx%d, keeping original to preserve content",
                                    scaledWidth, scaledHeight, width, height);
                        } else {
                            String.format("   \u2192 Scale=%.4f: %dx%d \u2192 %dx%d",
                                    scale, finalWidth, finalHeight, scaledWidth, scaledHeight);
                            finalWidth = scaledWidth;
                            finalHeight = scaledHeight;
                        }
                    }

                    // Step 4: scale up to at least 1920x1080
                    if (finalWidth < 1920 || finalHeight < 1080) {
                        // Frames under 1920x1080 grow by the larger ratio; width rounds up to a
                        // multiple of 16 and height to a multiple of 9.
                        float scaleW = 1920 / (float) finalWidth;
                        float scaleH = 1080 / (float) finalHeight;
                        float scale = Math.max(scaleW, scaleH);

                        finalWidth = ((int) (finalWidth * scale + 15) / 16) * 16;
                        finalHeight = ((int) (finalHeight * scale + 8) / 9) * 9;
                        String.format("   \u2192 Scaled to min: scale=%.3f, final=%dx%d", scale, finalWidth, finalHeight);
                    }
                }

                // Spread the extra space evenly around the content
                int extraWidth = finalWidth - width;
                // Any odd pixel of extra space goes to the right or bottom, e.g. 1080 - 500 = 580
                // gives 290 on each side, while an extra of 5 gives 2 on the left and 3 on the
                // right.
                int extraLeft = extraWidth / 2;
                int extraRight = extraWidth - extraLeft;
                int extraHeight = finalHeight - height;
                int extraTop = extraHeight / 2;
                int extraBottom = extraHeight - extraTop;

                String.format("   contentSize: %dx%d", width, height);
                String.format("   16:9 target: %dx%d", finalWidth, finalHeight);
                String.format("   originalBounds: %s", originalBounds);
                String.format("   \u6269\u5c55\u91cf: left=%d, top=%d, right=%d, bottom=%d",
                        extraLeft, extraTop, extraRight, extraBottom);

                // Growing the content by these amounts yields a rect of exactly finalWidth x
                // finalHeight around it, e.g. content (100,50,600,1050) becomes
                // (-190,-410,890,1510), 1080x1920.
                Rect finalBounds = new Rect(
                    originalBounds.left - extraLeft,
                    originalBounds.top - extraTop,
                    originalBounds.right + extraRight,
                    originalBounds.bottom + extraBottom
                );

                String.format("   finalBounds (before padding): %s", finalBounds);
                String.format("   \u251c\u2500 left: %d - %d = %d", originalBounds.left, extraLeft, finalBounds.left);
                String.format("   \u251c\u2500 top: %d - %d = %d", originalBounds.top, extraTop, finalBounds.top);
                String.format("   \u251c\u2500 right: %d + %d = %d", originalBounds.right, extraRight, finalBounds.right);
                String.format("   \u2514\u2500 bottom: %d + %d = %d", originalBounds.bottom, extraBottom, finalBounds.bottom);
                String.format("   \u9a8c\u8bc1\u5c3a\u5bf8: width=%d (expect %d), height=%d (expect %d)",
                        finalBounds.width(), finalWidth, finalBounds.height(), finalHeight);

                // Apply padding
                finalBounds.inset(-config.padding, -config.padding);
                String.format("   finalBounds (after padding=%d): %s", config.padding, finalBounds);
                String.format("   \u6700\u7ec8\u5c3a\u5bf8: %dx%d (\u542bpadding)", finalBounds.width(), finalBounds.height());
                String.format("   canvas\u5c3a\u5bf8: %dx%d (\u4e0d\u542bpadding)", finalWidth, finalHeight);

                // finalBounds now carries padding on all four sides, so it measures finalWidth +
                // 2*padding by finalHeight + 2*padding; the sizing step subtracts that padding
                // back out.
                boundsPair = new BoundsPair(finalBounds, originalBounds);
                break;
            }

            // Unlike the other bounded modes, an empty board still renders here, as a 1920x1080
            // frame at the origin.
            case 2: { // legacy 16:9 image
                Rect defaultBounds = new Rect(0, 0, 1920, 1080);

                if (contentBounds.isEmpty()) {
                    // Empty board: default 1920x1080
                    contentBounds.set(defaultBounds);
                } else {
                    int width = contentBounds.width();
                    int height = contentBounds.height();

                    // Small content is extended to cover at least 1920x1080
                    if ((float) width < 1920 && (float) height < 1080) {
                        // Only when both sides are under 1920x1080 is the rect stretched to
                        // include the origin and reach at least (1920,1080), e.g.
                        // (100,100,500,400) becomes (0,0,1920,1080); content at least 1920 wide or
                        // 1080 tall keeps its own bounds.
                        contentBounds.set(Math.min(contentBounds.left, 0), Math.min(contentBounds.top, 0), Math.max(contentBounds.right, 1920), Math.max(contentBounds.bottom, 1080));
                    }
                }

                // The padded rect becomes finalBounds itself and originalBounds gets a copy, so in
                // this mode both include padding.
                contentBounds.inset(-config.padding, -config.padding);

                boundsPair = new BoundsPair(contentBounds, new Rect(contentBounds));
                break;
            }

            // Bounds are the bare content with no padding added; the bitmap takes the target size
            // later and the content is scaled into it, while empty content returns null.
            case 3: { // FIXED_SIZE
                if (contentBounds.isEmpty()) {
                    boundsPair = new BoundsPair(new Rect(), new Rect());
                    break;
                }

                String.format("FIXED_SIZE: content=%s (width=%d, height=%d), target=%dx%d",
                        contentBounds, contentBounds.width(), contentBounds.height(),
                        config.targetWidth, config.targetHeight);

                boundsPair = new BoundsPair(contentBounds, new Rect(contentBounds));
                break;
            }

            // An empty board falls back to a rect from the origin to the target size, so this mode
            // renders with no shapes as long as both target sides are non-zero; non-empty content
            // keeps its bounds unchanged.
            case 4: { // THUMBNAIL_ADAPTIVE
                if (contentBounds.isEmpty()) {
                    // Empty board: use the target size
                    contentBounds.set(0, 0, config.targetWidth, config.targetHeight);
                } else {
                    final int contentWidth = contentBounds.width();
                    final int contentHeight = contentBounds.height();
                    final int targetW = config.targetWidth;
                    final int targetH = config.targetHeight;

                    String.format("THUMBNAIL_ADAPTIVE: content=%s (width=%d, height=%d), target=%dx%d",
                            contentBounds, contentWidth, contentHeight, targetW, targetH);
                }

                boundsPair = new BoundsPair(contentBounds, new Rect(contentBounds));
                break;
            }

            default: {
                boundsPair = new BoundsPair(new Rect(), new Rect());
                break;
            }
        }

        // Every case that ends with empty bounds returns null here, before any bitmap is
        // allocated.
        if (boundsPair.finalBounds.isEmpty()) {
            return null;
        }

        // === Step 3: create the bitmap ===

        Rect finalBounds = boundsPair.finalBounds;

        final int bitmapWidth;
        final int bitmapHeight;

        // For the other modes the bitmap size comes from finalBounds: padding is removed, the
        // content area may be shrunk, then the full padding is added back unscaled.
        if (config.mode != RenderConfig.MODE_FIXED_SIZE && config.mode != RenderConfig.MODE_THUMBNAIL_ADAPTIVE) {
            // Content size without padding (finalBounds already includes padding)
            int doublePadding = 2 * config.padding;
            int contentAreaW = finalBounds.width() - doublePadding;
            int contentAreaH = finalBounds.height() - doublePadding;

            String.format("createSafeBitmap: bounds=%dx%d, padding=%d, content=%dx%d",
                    finalBounds.width(), finalBounds.height(), config.padding, contentAreaW, contentAreaH);

            // The shrink to maxWidth x maxHeight runs only when limitSize is false; both sides
            // take the smaller ratio and truncate, e.g. 3840x2160 with max 1920x1920 gives scale
            // 0.5 and 1920x1080, so the bitmap is 1920+2p by 1080+2p.
            if (!config.limitSize) {
                int maxH = config.maxHeight;
                int maxW = config.maxWidth;
                // Scale the content down to fit the maximum size
                if (contentAreaW > maxW || contentAreaH > maxH) {
                    float scaleW = maxW / (float) contentAreaW;
                    float scaleH = maxH / (float) contentAreaH;
                    float scaleAdjust = Math.min(scaleW, scaleH);

                    contentAreaW = (int) (contentAreaW * scaleAdjust);
                    contentAreaH = (int) (contentAreaH * scaleAdjust);

                    String.format("Applied safe scale: %.3f, content size: %dx%d",
                            scaleAdjust, contentAreaW, contentAreaH);
                }
            }

            bitmapWidth = contentAreaW + doublePadding;
            bitmapHeight = contentAreaH + doublePadding;
        } else {
            // FIXED_SIZE and THUMBNAIL_ADAPTIVE always use the target size
            bitmapWidth = config.targetWidth;
            bitmapHeight = config.targetHeight;
        }

        Bitmap.Config bitmapConfig = config.config;

        // Any config other than ARGB_8888 is counted at 2 bytes per pixel; the estimate is used
        // only in the formatted message, e.g. 1080x1920 at 4 bytes is about 7.91 MB.
        int bytesPerPixel = (bitmapConfig == Bitmap.Config.ARGB_8888) ? 4 : 2;
        float estimatedMemoryMB = bitmapWidth * bitmapHeight * bytesPerPixel / 1024f / 1024f;

        String.format("Creating bitmap: %dx%d, config=%s, memory=%.2fMB",
                bitmapWidth, bitmapHeight, bitmapConfig, estimatedMemoryMB);

        Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, bitmapConfig);
        if (bitmap == null) {
            return null;
        }

        // === Step 4: draw ===

        Canvas canvas = new Canvas(bitmap);

        // Logical canvas size without padding
        int canvasWidthWithoutPadding = finalBounds.width() - 2 * config.padding;
        int canvasHeightWithoutPadding = finalBounds.height() - 2 * config.padding;

        String.format("   finalBounds: %s (width=%d, height=%d)", finalBounds, finalBounds.width(), finalBounds.height());
        String.format("   originalBounds: %s (width=%d, height=%d)", boundsPair.originalBounds, boundsPair.originalBounds.width(), boundsPair.originalBounds.height());
        String.format("   padding: %d", config.padding);
        String.format("   canvasSize (\u4e0d\u542bpadding): %dx%d", canvasWidthWithoutPadding, canvasHeightWithoutPadding);
        String.format("   bitmapSize: %dx%d", bitmap.getWidth(), bitmap.getHeight());
        String.format("   \u9a8c\u8bc1: canvasSize = finalBounds.size - 2*padding");
        String.format("         %dx%d = %dx%d - 2*%d",
            canvasWidthWithoutPadding, canvasHeightWithoutPadding,
            finalBounds.width(), finalBounds.height(), config.padding);

        final Rect bounds = finalBounds;
        // The texture loops and the scale factor use the real bitmap dimensions, not the bounds.
        final int bmpW = bitmap.getWidth();
        final int bmpH = bitmap.getHeight();

        // SIGNATURE uses the configured background color, other types use the board's
        final int bgColor;
        final int bgTextureType;

        if (config.type == RenderConfig.RenderType.SIGNATURE) {
            bgColor = config.backgroundColor;
            bgTextureType = 0;  // no texture for signatures
        } else {
            final BoardInfo boardInfo = boardPage.getBoardInfo();
            bgColor = boardInfo.backgroundColor;
            bgTextureType = boardInfo.textureType;
        }

        canvas.drawColor(bgColor);

        // === Textured background ===
        if (config.drawTexture) {
            // Texture type 0 means a plain fill; 1, 2 and 3 select dots, grid or horizontal lines,
            // and any other value draws nothing beyond the fill.
            if (bgTextureType != 0) {
                Paint texturePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

                // Translucent black on light backgrounds, translucent white on dark ones
                double luminance = Color.luminance(bgColor);
                // Alpha 0x1A is 26 of 255, about 10 percent; a luminance above 0.5 picks black
                // marks, otherwise white.
                int textureColor = luminance > 0.5 ? 0x1A000000 : 0x1AFFFFFF;

                texturePaint.setColor(textureColor);
                texturePaint.setStyle(Paint.Style.FILL);
                // The stroke width matters only for the grid and line patterns; the dots are drawn
                // as filled circles.
                texturePaint.setStrokeWidth(DimenUtils.getDimension(R.dimen.texture_line_width));

                switch (bgTextureType) {
                    case 1: { // dots
                        float dotSpacing = DimenUtils.getDimension(R.dimen.texture_dot_spacing);
                        float dotRadius = DimenUtils.getDimension(R.dimen.texture_dot_radius);

                        // The texture is drawn before the canvas is scaled or translated, so it is
                        // laid out in bitmap pixels and does not follow the content; rows and
                        // columns start one spacing in from the top-left and stop before the far
                        // edge.
                        for (float x = dotSpacing; x < bmpW; x += dotSpacing) {
                            for (float y = dotSpacing; y < bmpH; y += dotSpacing) {
                                canvas.drawCircle(x, y, dotRadius, texturePaint);
                            }
                        }
                        break;
                    }

                    case 2: { // grid
                        float gridSpacing = DimenUtils.getDimension(R.dimen.texture_grid_spacing);
                        texturePaint.setStyle(Paint.Style.STROKE);

                        // Vertical lines
                        for (float x = gridSpacing; x < bmpW; x += gridSpacing) {
                            // Each grid line spans the full bitmap height, and the horizontal
                            // lines below span its full width.
                            canvas.drawLine(x, 0, x, bmpH, texturePaint);
                        }

                        // Horizontal lines
                        for (float y = gridSpacing; y < bmpH; y += gridSpacing) {
                            canvas.drawLine(0, y, bmpW, y, texturePaint);
                        }
                        break;
                    }

                    case 3: { // horizontal lines
                        float lineSpacing = DimenUtils.getDimension(R.dimen.texture_line_spacing);
                        texturePaint.setStyle(Paint.Style.STROKE);

                        for (float y = lineSpacing; y < bmpH; y += lineSpacing) {
                            canvas.drawLine(0, y, bmpW, y, texturePaint);
                        }
                        break;
                    }
                }

                String.format("Drew textured background from boardInfo: type=%d, color=0x%08X", bgTextureType, bgColor);
            }
        }

        // Scale factor
        float scaleX = (float) bmpW / bounds.width();
        float scaleY = (float) bmpH / bounds.height();
        // The smaller ratio keeps the scale uniform; where the bitmap equals finalBounds it is 1,
        // while for FIXED_SIZE, content of 400x200 in a 200x200 target gives 0.5 and the content
        // fills 200x100 from the top-left.
        float scale = Math.min(scaleX, scaleY);

        String.format("   bounds: %s (width=%d, height=%d)", bounds, bounds.width(), bounds.height());
        String.format("   bitmap: %dx%d", bmpW, bmpH);
        String.format("   scaleX: %.4f = %d / %d", scaleX, bmpW, bounds.width());
        String.format("   scaleY: %.4f = %d / %d", scaleY, bmpH, bounds.height());
        String.format("   scale: %.4f (\u53d6min)", scale);

        canvas.scale(scale, scale);

        // Translation of the bounds onto the bitmap
        String.format("   bounds: %s", bounds);
        String.format("   canvasSize: %dx%d", canvasWidthWithoutPadding, canvasHeightWithoutPadding);

        // The bounds' top-left corner goes to the bitmap's origin, so padding already in the
        // bounds is the margin on every side. For example, left -120 gives 120.
        float offsetX = -bounds.left;
        float offsetY = -bounds.top;

        String.format("   offsetX: -bounds.left");
        String.format("         = -%d = %.1f", bounds.left, offsetX);
        String.format("   offsetY: -bounds.top");
        String.format("         = -%d = %.1f", bounds.top, offsetY);

        // The translate comes after the scale, so the offsets are in bounds units, and the point
        // bounds.left,bounds.top lands at the bitmap origin at any scale.
        canvas.translate(offsetX, offsetY);

        String.format("   canvas.scale(%.4f)", scale);

        String.format("   canvas.translate(%.1f, %.1f)", offsetX, offsetY);

        // === Step 5: draw all shapes ===

        int saveCount = canvas.saveLayer(null, null, Canvas.ALL_SAVE_FLAG);

        String.format("   handler: offset=(%.1f, %.1f), scale=%.3f", boardPage.offsetX, boardPage.offsetY, boardPage.scale);

        // Draw shapes directly with the board page's offset and scale
        int count = 0;
        // Each shape draws itself with the page's own offset and scale, on top of the canvas scale
        // and translate set above.
        for (ShapeItem item : boardPage.getShapes()) {
            if (!(item instanceof ShapeElement)) continue;
            Shape shape = item.shape;
            if (shape == null || !shape.visible) continue;
            shape.draw(canvas, boardPage.offsetX, boardPage.offsetY, boardPage.scale);
            count++;
        }

        String.format("\u2705 Total shapes drawn: %d", count);

        // Restoring composites the offscreen layer from saveLayer onto the background; a clearing
        // blend mode used by a shape erases only within that layer, leaving the fill and texture
        // intact.
        canvas.restoreToCount(saveCount);

        // Final size information
        String.format("\ud83d\udccf Content original bounds: %s (width=%d, height=%d)", boundsPair.originalBounds, boundsPair.originalBounds.width(), boundsPair.originalBounds.height());
        String.format("\ud83d\uddbc\ufe0f  Canvas size (no padding): %dx%d", canvasWidthWithoutPadding, canvasHeightWithoutPadding);
        String.format("\ud83c\udf9e\ufe0f  Bitmap final size: %dx%d", bitmap.getWidth(), bitmap.getHeight());
        String.format("\ud83d\udcd0 Padding: %d", config.padding);

        float canvasRatio = canvasWidthWithoutPadding / (float) canvasHeightWithoutPadding;
        float bitmapRatio = (float) bitmap.getWidth() / bitmap.getHeight();
        String.format("\ud83d\udcca Canvas ratio: %.4f (bitmap: %.4f), target 16:9=%.4f, 9:16=%.4f",
                canvasRatio, bitmapRatio, 16f / 9f, 9f / 16f);

        // Each call allocates a new bitmap and hands it to the caller; no reference is kept here.
        return bitmap;
    }

    // === Data class ===

    public static final class BoundsPair {
        public final Rect finalBounds;    // bounds used to create and render the bitmap
        public final Rect originalBounds; // content bounds before expansion

        /**
         * Stores the given Rect references without copying; in the legacy mode finalBounds is the
         * working contentBounds rect itself.
         */
        public BoundsPair(Rect finalBounds, Rect originalBounds) {
            this.finalBounds = finalBounds;
            this.originalBounds = originalBounds;
        }
    }
}
