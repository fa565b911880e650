/*
 * Draws a family of menu screens on a fixed 320 by 240 canvas and turns touch input into the flags
 * that those screens' update methods read. Most draw methods repaint the whole frame, starting
 * with drawBackground and then a title and rows from drawItemRow and drawSelectedItemRow, where
 * the row matching Game.selection is redrawn highlighted. Static fields carry animation across
 * frames: pulse cycles the highlight colour, scrollOffset bobs the chosen main-menu sprite, and
 * slideOffset with slideLeft and slideRight moves carousels a page at a time. Touch handlers set
 * Game flags such as selectPressed, backPressed, exitPressed, nextPending and prevPending, which
 * update and draw methods later consume while changing Game.screenId. The random pick screen steps
 * through phases 1, 2 and 4 and hands the chosen page to the text panel through Game.textIndex.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;

/**
 * Every member is static, so the animation and slide state below is shared by all screens and
 * keeps its value when Game.screenId changes.
 */
public final class MenuScreens {
    /**
     * Vertical bob of the highlighted main-menu sprite, moved one pixel per drawMainMenu frame;
     * handleMainMenuTouch also shifts the centre hit box by it.
     */
    private static int scrollOffset = 0;
    /**
     * Green width of the volume bar, recomputed each drawSoundSettings frame; when volumeLevel is
     * outside 0 to 3 it keeps the previous frame's value.
     */
    private static int barWidth = 0;
    /**
     * leftIndex is the frame drawn one screen to the right of centre in drawFrameCarousel, and
     * rightIndex the one drawn one screen to the left; updateSlide steps both with Game.selection
     * and wraps them within frames.length.
     */
    public static int leftIndex = 0;
    public static int rightIndex = 0;
    /**
     * Source for the page rolled in phase 2 of drawRandomPick.
     */
    private static Random random = new Random();
    /**
     * Frame index fixed when phase 2 ends; phase 4 shows it and it is copied to Game.textIndex on
     * leaving.
     */
    private static byte selectedPage;
    /**
     * Index into GameResources.frameOrder, re-rolled during phase 2 whenever Game.phaseCounter is
     * 0.
     */
    private static int randomIndex = 0;
    /**
     * Time phase 4 began; drawRandomPick leaves the screen once more than 3000 ms have passed
     * since it.
     */
    private static long transitionStart;
    /**
     * Time phase 2 began, set by handleRandomPickInput; phase 2 lasts while less than 4000 ms have
     * passed since it.
     */
    private static long phaseStart;
    /**
     * Random pick phase; the switch statements handle only 1, 2 and 4, so any other value draws
     * just the background and title.
     */
    public static byte phase = 1;
    /**
     * Extra pixels added to the wrapped-text offset in drawTextPanel and drawEmblemScreen, and to
     * the text width in drawEmblemScreen.
     */
    public static byte insetOffset = 0;
    /**
     * When true drawEmblemScreen shows pageRows[8], otherwise pageRows[9].
     */
    public static boolean showAltText = false;
    /**
     * Pixels subtracted from Game.slideX to place the label of a highlighted row.
     */
    private static int labelInset = 24;
    /**
     * Direction flags for the running slide; set by swipes or pending flags and cleared when
     * slideOffset passes its limit.
     */
    private static boolean slideLeft = false;
    private static boolean slideRight = false;
    /**
     * Horizontal shift in pixels of the carousel images, moved 25 per frame; reset to 0 once it
     * passes plus or minus 320 in updateSlide or plus or minus centerX in drawEmblemCarousel.
     */
    public static int slideOffset = 0;
    /**
     * One index into Texts.slotChars per initials slot; drawInitialsEntry creates it, and
     * updateInitialsEntry indexes it without a null check, so the draw must have run first.
     */
    private static int[] slotValues;
    private static boolean scrollUp = true;
    /**
     * Brightness added to the green and blue of highlights; updatePulse keeps it between 0 and
     * 108.
     */
    private static int pulse = 0;
    private static boolean pulseDown = false;
    /**
     * Set on a touch-down and cleared when a drag fires a swipe, so one drag yields at most one
     * swipe.
     */
    private static boolean touchArmed;

    /**
     * A white screen with a black band and a centred placeholder word, drawn without
     * drawBackground.
     */
    public static void drawCover(Graphics graphics) {
        graphics.setColor(0x00FFFFFF);
        graphics.fillRect(0, 0, 320, 240);
        graphics.setColor(0x00000000);
        graphics.fillRect(0, Game.centerY - 20, 320, 30);
        graphics.setColor(0x00FFFFFF);
        graphics.drawString("COVER", Game.centerX, Game.centerY, Graphics.HCENTER | Graphics.BASELINE);
        // Clearing these each frame drops decrement, increment and select presses made while this
        // screen is shown, so they do not reach the next screen.
        Game.decPending = false;
        Game.incPending = false;
        Game.selectPressed = false;
    }

    /**
     * Two rows at y 64 and 98 are drawn plain, then the one matching Game.selection is drawn again
     * highlighted on top.
     */
    public static void drawTitleChoice(Graphics graphics) {
        drawBackground(graphics);
        // Advances the shared pulse once per frame of this screen, which makes the highlight
        // colour cycle.
        updatePulse();
        TextRenderer.drawText(graphics, 1, Texts.titles[Config.languageIndex], Game.centerX, Game.titleY, Graphics.HCENTER | Graphics.VCENTER, -1);
        drawItemRow(graphics, 64, Texts.rows[0][Config.languageIndex]);
        drawItemRow(graphics, 98, Texts.rows[1][Config.languageIndex]);
        if (Game.selection == 0) {
            drawSelectedItemRow(graphics, 64, Texts.rows[0][Config.languageIndex]);
            return;
        }
        if (Game.selection == 1) {
            drawSelectedItemRow(graphics, 98, Texts.rows[1][Config.languageIndex]);
        }
    }

    public static void drawMainMenu(Graphics graphics) {
        // scrollOffset moves one pixel a frame and reverses after passing the limit, so it swings
        // between -(scrollLimit + 1) and scrollLimit + 1; with a limit of 5 it runs 0 up to 6,
        // down to -6 and back up.
        if (scrollOffset > Game.scrollLimit) {
            scrollUp = !scrollUp;
        }
        if (scrollOffset < (-Game.scrollLimit)) {
            scrollUp = !scrollUp;
        }
        if (scrollUp) {
            scrollOffset++;
        } else {
            scrollOffset--;
        }
        // Background layers; the bottom-left corner image is left out in alt mode.
        graphics.drawImage(GameResources.bgTop, 0, 0, Graphics.TOP | Graphics.LEFT);
        if (!Game.altMode) {
            graphics.drawImage(GameResources.cornerBl, 0, 240, Graphics.BOTTOM | Graphics.LEFT);
        }
        graphics.drawImage(GameResources.cornerBr, 320, 240, Graphics.BOTTOM | Graphics.RIGHT);

        // Five slots form a row: centre, near and far on each side, spaced by the side sprite's
        // height, e.g. with height 40 and centerX 160 the near-left slot's right edge sits at 120
        // and the far-left at 80. Selections 0 to 4 pick far left, near left, centre, near right
        // and far right; the picked slot bobs by scrollOffset and swaps its image (far left uses
        // leftFarSprite instead of leftFarAlt, the others their Alt image). Selection -1 bobs
        // none.
        if (Game.selection == 0) {
            graphics.drawImage(GameResources.sideSprite, Game.centerX, 240 - Game.bottomInset, Graphics.HCENTER | Graphics.VCENTER);
            graphics.drawImage(GameResources.leftSprite, Game.centerX - GameResources.sideSprite.getHeight(), 240 - Game.bottomInset, Graphics.BOTTOM | Graphics.RIGHT);
            graphics.drawImage(GameResources.leftFarSprite, Game.centerX - (GameResources.sideSprite.getHeight() << 1), (240 - (Game.bottomInset << 1)) + scrollOffset, Graphics.VCENTER | Graphics.RIGHT);
            graphics.drawImage(GameResources.rightSprite, Game.centerX + GameResources.sideSprite.getHeight(), 240 - Game.bottomInset, Graphics.BOTTOM | Graphics.LEFT);
            graphics.drawImage(GameResources.rightFarSprite, Game.centerX + (GameResources.sideSprite.getHeight() << 1), 240 - (Game.bottomInset << 1), Graphics.VCENTER | Graphics.LEFT);
        } else if (Game.selection == 1) {
            graphics.drawImage(GameResources.sideSprite, Game.centerX, 240 - Game.bottomInset, Graphics.HCENTER | Graphics.VCENTER);
            graphics.drawImage(GameResources.leftAlt, Game.centerX - GameResources.sideSprite.getHeight(), (240 - Game.bottomInset) + scrollOffset, Graphics.BOTTOM | Graphics.RIGHT);
            graphics.drawImage(GameResources.leftFarAlt, Game.centerX - (GameResources.sideSprite.getHeight() << 1), 240 - (Game.bottomInset << 1), Graphics.VCENTER | Graphics.RIGHT);
            graphics.drawImage(GameResources.rightSprite, Game.centerX + GameResources.sideSprite.getHeight(), 240 - Game.bottomInset, Graphics.BOTTOM | Graphics.LEFT);
            graphics.drawImage(GameResources.rightFarSprite, Game.centerX + (GameResources.sideSprite.getHeight() << 1), 240 - (Game.bottomInset << 1), Graphics.VCENTER | Graphics.LEFT);
        } else if (Game.selection == 2) {
            graphics.drawImage(GameResources.centerAlt, Game.centerX, (240 - Game.bottomInset) + scrollOffset, Graphics.HCENTER | Graphics.VCENTER);
            graphics.drawImage(GameResources.leftSprite, Game.centerX - GameResources.sideSprite.getHeight(), 240 - Game.bottomInset, Graphics.BOTTOM | Graphics.RIGHT);
            graphics.drawImage(GameResources.leftFarAlt, Game.centerX - (GameResources.sideSprite.getHeight() << 1), 240 - (Game.bottomInset << 1), Graphics.VCENTER | Graphics.RIGHT);
            graphics.drawImage(GameResources.rightSprite, Game.centerX + GameResources.sideSprite.getHeight(), 240 - Game.bottomInset, Graphics.BOTTOM | Graphics.LEFT);
            graphics.drawImage(GameResources.rightFarSprite, Game.centerX + (GameResources.sideSprite.getHeight() << 1), 240 - (Game.bottomInset << 1), Graphics.VCENTER | Graphics.LEFT);
        } else if (Game.selection == 3) {
            graphics.drawImage(GameResources.sideSprite, Game.centerX, 240 - Game.bottomInset, Graphics.HCENTER | Graphics.VCENTER);
            graphics.drawImage(GameResources.leftSprite, Game.centerX - GameResources.sideSprite.getHeight(), 240 - Game.bottomInset, Graphics.BOTTOM | Graphics.RIGHT);
            graphics.drawImage(GameResources.leftFarAlt, Game.centerX - (GameResources.sideSprite.getHeight() << 1), 240 - (Game.bottomInset << 1), Graphics.VCENTER | Graphics.RIGHT);
            graphics.drawImage(GameResources.rightAlt, Game.centerX + GameResources.sideSprite.getHeight(), (240 - Game.bottomInset) + scrollOffset, Graphics.BOTTOM | Graphics.LEFT);
            graphics.drawImage(GameResources.rightFarSprite, Game.centerX + (GameResources.sideSprite.getHeight() << 1), 240 - (Game.bottomInset << 1), Graphics.VCENTER | Graphics.LEFT);
        } else if (Game.selection == 4) {
            graphics.drawImage(GameResources.sideSprite, Game.centerX, 240 - Game.bottomInset, Graphics.HCENTER | Graphics.VCENTER);
            graphics.drawImage(GameResources.leftSprite, Game.centerX - GameResources.sideSprite.getHeight(), 240 - Game.bottomInset, Graphics.BOTTOM | Graphics.RIGHT);
            graphics.drawImage(GameResources.leftFarAlt, Game.centerX - (GameResources.sideSprite.getHeight() << 1), 240 - (Game.bottomInset << 1), Graphics.VCENTER | Graphics.RIGHT);
            graphics.drawImage(GameResources.rightSprite, Game.centerX + GameResources.sideSprite.getHeight(), 240 - Game.bottomInset, Graphics.BOTTOM | Graphics.LEFT);
            graphics.drawImage(GameResources.rightFarAlt, Game.centerX + (GameResources.sideSprite.getHeight() << 1), (240 - (Game.bottomInset << 1)) + scrollOffset, Graphics.VCENTER | Graphics.LEFT);
        } else if (Game.selection == -1) {
            graphics.drawImage(GameResources.sideSprite, Game.centerX, 240 - Game.bottomInset, Graphics.HCENTER | Graphics.VCENTER);
            graphics.drawImage(GameResources.leftSprite, Game.centerX - GameResources.sideSprite.getHeight(), 240 - Game.bottomInset, Graphics.BOTTOM | Graphics.RIGHT);
            graphics.drawImage(GameResources.leftFarAlt, Game.centerX - (GameResources.sideSprite.getHeight() << 1), 240 - (Game.bottomInset << 1), Graphics.VCENTER | Graphics.RIGHT);
            graphics.drawImage(GameResources.rightSprite, Game.centerX + GameResources.sideSprite.getHeight(), 240 - Game.bottomInset, Graphics.BOTTOM | Graphics.LEFT);
            graphics.drawImage(GameResources.rightFarSprite, Game.centerX + (GameResources.sideSprite.getHeight() << 1), 240 - (Game.bottomInset << 1), Graphics.VCENTER | Graphics.LEFT);
        }
        // No label box is drawn for selection -1, which also keeps Texts.selectedRows from being
        // indexed with -1.
        if (Game.selection != -1) {
            graphics.setColor(0, 0, 150);

            // The label box pads the text by 5 px left and right and 3 px top and bottom around
            // the point centerX, centerY. A text 80 px wide gives a box starting at x 115 that is
            // 90 px wide.
            graphics.fillRoundRect(Game.centerX - (TextRenderer.textWidth(1, Texts.selectedRows[Game.selection][Config.languageIndex]) >> 1) - 5, Game.centerY - (TextRenderer.textHeight(1) >> 1) - 3, TextRenderer.textWidth(1, Texts.selectedRows[Game.selection][Config.languageIndex]) + 10, TextRenderer.textHeight(1) + 6, 10, 10);
            graphics.setColor(0x00000000);

            // The outline uses the same rectangle as the fill so it traces its edge.
            graphics.drawRoundRect(Game.centerX - (TextRenderer.textWidth(1, Texts.selectedRows[Game.selection][Config.languageIndex]) >> 1) - 5, Game.centerY - (TextRenderer.textHeight(1) >> 1) - 3, TextRenderer.textWidth(1, Texts.selectedRows[Game.selection][Config.languageIndex]) + 10, TextRenderer.textHeight(1) + 6, 10, 10);
            TextRenderer.drawText(graphics, 1, Texts.selectedRows[Game.selection][Config.languageIndex], Game.centerX, Game.centerY, Graphics.HCENTER | Graphics.VCENTER, -1);
        }
    }

    /**
     * Three rows at y 64, 98 and 132, 34 px apart like every row menu here; the title comes from
     * optionRows[0] and the rows from entries 1 to 3.
     */
    public static void drawOptionsMenu(Graphics graphics) {
        updatePulse();
        drawBackground(graphics);
        TextRenderer.drawText(graphics, 1, Texts.optionRows[0][Config.languageIndex], Game.centerX, Game.titleY, Graphics.HCENTER | Graphics.VCENTER, -1);
        drawItemRow(graphics, 64, Texts.optionRows[1][Config.languageIndex]);
        drawItemRow(graphics, 98, Texts.optionRows[2][Config.languageIndex]);
        drawItemRow(graphics, 132, Texts.optionRows[3][Config.languageIndex]);
        if (Game.selection == 0) {
            drawSelectedItemRow(graphics, 64, Texts.optionRows[1][Config.languageIndex]);
        }
        if (Game.selection == 1) {
            drawSelectedItemRow(graphics, 98, Texts.optionRows[2][Config.languageIndex]);
            return;
        }
        if (Game.selection == 2) {
            drawSelectedItemRow(graphics, 132, Texts.optionRows[3][Config.languageIndex]);
        }
    }

    /**
     * Shows itemLabels[5] as the title and the label for the current selection at y 132 in font 0.
     */
    public static void drawSelectedLabel(Graphics graphics) {
        drawBackground(graphics);
        TextRenderer.drawText(graphics, 1, Texts.itemLabels[5][Config.languageIndex], Game.centerX, Game.titleY, Graphics.HCENTER | Graphics.VCENTER, -1);
        // Languages 3 and 4 get a dark box behind the label, padded by half the corner radius on
        // each side; a label 100 px wide with radius 10 at centerX 160 gives a box from x 105 that
        // is 110 px wide.
        if (Config.languageIndex == 3 || Config.languageIndex == 4) {
            graphics.setColor(0, 71, 105);
            graphics.fillRoundRect((Game.centerX - (Config.cornerRadius >> 1)) - (TextRenderer.textWidth(0, Texts.itemLabels[Game.selection][Config.languageIndex]) >> 1), 132 - (Config.cornerRadius >> 1) - (TextRenderer.textHeight(0) >> 1), TextRenderer.textWidth(0, Texts.itemLabels[Game.selection][Config.languageIndex]) + Config.cornerRadius, TextRenderer.textHeight(0) + Config.cornerRadius, Config.cornerRadius, Config.cornerRadius);
        }
        TextRenderer.drawText(graphics, 0, Texts.itemLabels[Game.selection][Config.languageIndex], Game.centerX, 132, Graphics.HCENTER | Graphics.VCENTER, -1);
    }

    /**
     * updateSlide runs before any image is drawn so this frame uses the new slideOffset.
     */
    public static void drawFrameCarousel(Graphics graphics) {
        updatePulse();
        drawBackground(graphics);
        updateSlide();
        TextRenderer.drawText(graphics, 1, Texts.eventLabels[0][Config.languageIndex], Game.centerX, Game.titleY, Graphics.HCENTER | Graphics.VCENTER, -1);
        // A pulsing band behind the caption, starting one rowHeight above the caption baseline and
        // one and a half rows tall.
        graphics.setColor(0, 71 + pulse, 105 + pulse);
        graphics.fillRect(0, (240 - Game.bottomInset) - Config.rowHeight, 320, Config.rowHeight + (Config.rowHeight >> 1));
        // The caption is eventLabels[selection + 1] for selections 0 to 3; any other selection
        // shows no caption.
        if (Game.selection == 0) {
            TextRenderer.drawText(graphics, 1, Texts.eventLabels[1][Config.languageIndex], Game.centerX, 240 - Game.bottomInset, Graphics.HCENTER | Graphics.BASELINE, -1);
        } else if (Game.selection == 1) {
            TextRenderer.drawText(graphics, 1, Texts.eventLabels[2][Config.languageIndex], Game.centerX, 240 - Game.bottomInset, Graphics.HCENTER | Graphics.BASELINE, -1);
        } else if (Game.selection == 2) {
            TextRenderer.drawText(graphics, 1, Texts.eventLabels[3][Config.languageIndex], Game.centerX, 240 - Game.bottomInset, Graphics.HCENTER | Graphics.BASELINE, -1);
        } else if (Game.selection == 3) {
            TextRenderer.drawText(graphics, 1, Texts.eventLabels[4][Config.languageIndex], Game.centerX, 240 - Game.bottomInset, Graphics.HCENTER | Graphics.BASELINE, -1);
        }
        // The three positions are one screen width apart, so a slide of 320 px brings a neighbour
        // to the centre; with a single frame the same image fills all three so the strip still
        // looks continuous.
        if (GameResources.frames.length == 1) {
            graphics.drawImage(GameResources.frames[0], (-Game.centerX) + slideOffset, Game.centerY, Graphics.HCENTER | Graphics.VCENTER);
            graphics.drawImage(GameResources.frames[0], Game.centerX + slideOffset, Game.centerY, Graphics.HCENTER | Graphics.VCENTER);
            graphics.drawImage(GameResources.frames[0], 320 + Game.centerX + slideOffset, Game.centerY, Graphics.HCENTER | Graphics.VCENTER);
            return;
        }
        // rightIndex is drawn in the left position and leftIndex in the right one, with the
        // selected frame at the centre.
        graphics.drawImage(GameResources.frames[rightIndex], (-Game.centerX) + slideOffset, Game.centerY, Graphics.HCENTER | Graphics.VCENTER);
        graphics.drawImage(GameResources.frames[Game.selection], Game.centerX + slideOffset, Game.centerY, Graphics.HCENTER | Graphics.VCENTER);
        graphics.drawImage(GameResources.frames[leftIndex], 320 + Game.centerX + slideOffset, Game.centerY, Graphics.HCENTER | Graphics.VCENTER);
    }

    public static void drawRandomPick(Graphics graphics) {
        drawBackground(graphics);
        TextRenderer.drawText(graphics, 1, Texts.eventLabels[5][Config.languageIndex], Game.centerX, Game.titleY, Graphics.HCENTER | Graphics.VCENTER, -1);
        updateSlide();
        // Phase 1 waits for a key or tap, phase 2 rolls and scrolls for 4 seconds, phase 4 shows
        // the result for 3 seconds; handleRandomPickInput moves from 1 to 2 and may cut phase 4
        // short.
        switch (phase) {
            case 1: {
                // The intro image stays until handleRandomPickInput starts phase 2.
                graphics.drawImage(GameResources.introImage, Game.centerX, Game.centerY, Graphics.HCENTER | Graphics.VCENTER);
                graphics.drawImage(GameResources.cornerBr, 320, 240, Graphics.BOTTOM | Graphics.RIGHT);
            } break;

            case 2: {
                try {
                    if (System.currentTimeMillis() - phaseStart < 4000) {
                        // A new index is rolled only on frames where Game.phaseCounter is 0, so
                        // the shown page changes at that counter's pace rather than every frame.
                        if (Game.phaseCounter == 0) {
                            if (GameResources.frameOrder.length > 1) {
                                // The remainder of nextInt lies strictly between -length and
                                // length, and Math.abs maps it to 0 to length - 1; with length 5 a
                                // draw of -13 gives -3 and then 3.
                                randomIndex = Math.abs(random.nextInt() % GameResources.frameOrder.length);
                            } else {
                                randomIndex = 0;
                            }
                        }
                        // The rolled frame is drawn at the centre and one screen to the right so
                        // the leftward slide set below scrolls it on.
                        graphics.drawImage(GameResources.frames[GameResources.frameOrder[randomIndex]], Game.centerX + slideOffset, Game.centerY, Graphics.HCENTER | Graphics.VCENTER);
                        graphics.drawImage(GameResources.frames[GameResources.frameOrder[randomIndex]], 320 + Game.centerX + slideOffset, Game.centerY, Graphics.HCENTER | Graphics.VCENTER);
                        TextRenderer.drawText(graphics, 1, GameResources.frameTitles[GameResources.frameOrder[randomIndex]], Game.centerX, 240 - Game.bottomInset, Graphics.HCENTER | Graphics.BASELINE, -1);
                        // This flag is read by the next frame's updateSlide, since this frame's
                        // call has already run.
                        slideLeft = true;
                        break;
                    } else {
                        slideLeft = false;
                        selectedPage = GameResources.frameOrder[randomIndex];
                        transitionStart = System.currentTimeMillis();
                        phase = 4;
                        return;
                    }
                } catch (Exception e) {
                    System.out.println("jajajaja... ");
                }
            } break;

            // The chosen page stays still with its title; after 3000 ms the screen switches to 29
            // with Game.textIndex set to the page, after releasing images and resetting keys.
            case 4: {
                graphics.drawImage(GameResources.frames[selectedPage], Game.centerX, Game.centerY, Graphics.HCENTER | Graphics.VCENTER);
                TextRenderer.drawText(graphics, 1, GameResources.frameTitles[selectedPage], Game.centerX, 240 - Game.bottomInset, Graphics.HCENTER | Graphics.BASELINE, -1);
                if (System.currentTimeMillis() - transitionStart > 3000) {
                    Game.textIndex = selectedPage;
                    Game.screenId = 29;
                    GameResources.releaseImages();
                    GameResources.resetKeys();
                }
            } break;
        }
    }

    /**
     * In phase 1 select or back starts phase 2 and records its start time, and exit leaves for
     * screen 25; in phase 4 select or back skips the remaining wait. Keys are ignored in phase 2.
     */
    public static void handleRandomPickInput() {
        switch (phase) {
            case 1:
                if (Game.selectPressed || Game.backPressed) {
                    phaseStart = System.currentTimeMillis();
                    phase = 2;
                    Game.selectPressed = false;
                    Game.backPressed = false;
                }
                if (Game.exitPressed) {
                    Game.screenId = 25;
                    GameResources.releaseImages();
                    GameResources.resetKeys();
                    Game.exitPressed = false;
                }
                break;
            case 4:
                if (!Game.selectPressed && !Game.backPressed) {
                    break;
                }
                Game.textIndex = selectedPage;
                Game.screenId = 29;
                GameResources.releaseImages();
                GameResources.resetKeys();
                Game.selectPressed = false;
                Game.backPressed = false;
                break;
            default:
                break;
        }
        // The flags set below are read on the next call, since the switch above has already run
        // for this one.
        if (Game.altMode) {
            // a tap in the bottom-right corner exits, any other tap selects
            if (Game.touchX > 320 - Game.cornerSize && Game.touchY > 240 - Game.cornerSize && Game.touchState == 1) {
                Game.exitPressed = true;
                return;
            }
            if (Game.touchState == 1) {
                Game.selectPressed = true;
            }
        }
    }

    /**
     * A dark rounded panel holds the instruction text, with howToKeys[5] as the title.
     */
    public static void drawTextPanel(Graphics graphics) {
        drawBackground(graphics);
        graphics.setColor(0, 71, 105);
        // The panel spans from panelInset to 320 - panelInset; with panelInset 10 it starts at x
        // 10 and y 54 and is 300 px wide.
        graphics.fillRoundRect(Game.panelInset, 64 - Game.panelInset, 320 - (Game.panelInset << 1), Game.centerY + Game.panelExtraHeight, Config.cornerRadius, Config.cornerRadius);
        TextRenderer.drawText(graphics, 1, Texts.howToKeys[5][Config.languageIndex], Game.centerX, Game.titleY, Graphics.HCENTER | Graphics.VCENTER, -1);
        // Alt mode shows the entry from howToTouch; otherwise the entry from howToKeys is shown.
        // Both are indexed by Game.textIndex, which drawRandomPick sets to the chosen page.
        if (Game.altMode) {
            // The whole string is wrapped, from character 0 to its length, within the panel width.
            TextRenderer.drawWrappedText(graphics, 0, new String[]{
                Texts.howToTouch[Game.textIndex][Config.languageIndex]
            }, Game.centerX, (Game.centerY - Game.bottomInset), 320 - (Game.panelInset << 1), Game.textOffsetY + insetOffset, Graphics.HCENTER | Graphics.VCENTER, 0, Texts.howToTouch[Game.textIndex][Config.languageIndex].length(), true);
        } else {
            TextRenderer.drawWrappedText(graphics, 0, new String[]{
                Texts.howToKeys[Game.textIndex][Config.languageIndex]
            }, Game.centerX, (Game.centerY - Game.bottomInset), 320 - (Game.panelInset << 1), Game.textOffsetY + insetOffset, Graphics.HCENTER | Graphics.VCENTER, 0, Texts.howToKeys[Game.textIndex][Config.languageIndex].length(), true);
        }
    }

    /**
     * Each of the four rows shows its level name only once Progress.count() reaches that row's
     * number, and otherwise levelRows[5]; with a count of 2 the rows show entries 1, 2, 5 and 5.
     */
    public static void drawLevelMenu(Graphics graphics) {
        updatePulse();
        drawBackground(graphics);
        TextRenderer.drawText(graphics, 1, Texts.levelRows[0][Config.languageIndex], Game.centerX, Game.titleY, Graphics.HCENTER | Graphics.VCENTER, -1);
        drawItemRow(graphics, 64, Texts.levelRows[Progress.count() > 0 ? 1 : 5][Config.languageIndex]);
        drawItemRow(graphics, 98, Texts.levelRows[Progress.count() >= 2 ? 2 : 5][Config.languageIndex]);
        drawItemRow(graphics, 132, Texts.levelRows[Progress.count() >= 3 ? 3 : 5][Config.languageIndex]);
        drawItemRow(graphics, 166, Texts.levelRows[Progress.count() >= 4 ? 4 : 5][Config.languageIndex]);
        if (Game.selection == 0) {
            drawSelectedItemRow(graphics, 64, Texts.levelRows[Progress.count() > 0 ? 1 : 5][Config.languageIndex]);
            return;
        }
        if (Game.selection == 1) {
            drawSelectedItemRow(graphics, 98, Texts.levelRows[Progress.count() >= 2 ? 2 : 5][Config.languageIndex]);
            return;
        }
        if (Game.selection == 2) {
            drawSelectedItemRow(graphics, 132, Texts.levelRows[Progress.count() >= 3 ? 3 : 5][Config.languageIndex]);
            return;
        }
        if (Game.selection == 3) {
            drawSelectedItemRow(graphics, 166, Texts.levelRows[Progress.count() >= 4 ? 4 : 5][Config.languageIndex]);
        }
    }

    /**
     * The line at y 64 is a header, not a row, so the two rows at 98 and 132 match selections 1
     * and 2 and selection 0 highlights nothing.
     */
    public static void drawPairPrompt(Graphics graphics) {
        updatePulse();
        drawBackground(graphics);
        TextRenderer.drawText(graphics, 1, Texts.pairRows[0][Config.languageIndex], Game.centerX, Game.titleY, Graphics.HCENTER | Graphics.VCENTER, -1);
        // Languages 3 and 4 get a dark box behind the header, sized from font 1 and padded by half
        // the corner radius on each side.
        if (Config.languageIndex == 3 || Config.languageIndex == 4) {
            graphics.setColor(0, 71, 105);
            graphics.fillRoundRect((Game.centerX - (Config.cornerRadius >> 1)) - (TextRenderer.textWidth(1, Texts.pairRows[1][Config.languageIndex]) >> 1), 64 - (Config.cornerRadius >> 1) - (TextRenderer.textHeight(1) >> 1), TextRenderer.textWidth(1, Texts.pairRows[1][Config.languageIndex]) + Config.cornerRadius, TextRenderer.textHeight(1) + Config.cornerRadius, Config.cornerRadius, Config.cornerRadius);
        }
        TextRenderer.drawText(graphics, 1, Texts.pairRows[1][Config.languageIndex], Game.centerX, 64, Graphics.HCENTER | Graphics.VCENTER, -1);
        drawItemRow(graphics, 98, Texts.rows[0][Config.languageIndex]);
        drawItemRow(graphics, 132, Texts.rows[1][Config.languageIndex]);
        if (Game.selection == 1) {
            drawSelectedItemRow(graphics, 98, Texts.rows[0][Config.languageIndex]);
            return;
        }
        if (Game.selection == 2) {
            drawSelectedItemRow(graphics, 132, Texts.rows[1][Config.languageIndex]);
        }
    }

    /**
     * Same two-row layout as drawTitleChoice, with settingsRows[0] as the title.
     */
    public static void drawSettingsPrompt(Graphics graphics) {
        drawBackground(graphics);
        updatePulse();
        TextRenderer.drawText(graphics, 1, Texts.settingsRows[0][Config.languageIndex], Game.centerX, Game.titleY, Graphics.HCENTER | Graphics.VCENTER, -1);
        drawItemRow(graphics, 64, Texts.rows[0][Config.languageIndex]);
        drawItemRow(graphics, 98, Texts.rows[1][Config.languageIndex]);
        if (Game.selection == 0) {
            drawSelectedItemRow(graphics, 64, Texts.rows[0][Config.languageIndex]);
            return;
        }
        if (Game.selection == 1) {
            drawSelectedItemRow(graphics, 98, Texts.rows[1][Config.languageIndex]);
        }
    }

    /**
     * Three rows from pageRows 1 to 3 under pageRows[0], at y 64, 98 and 132.
     */
    public static void drawPageMenu(Graphics graphics) {
        drawBackground(graphics);
        updatePulse();
        TextRenderer.drawText(graphics, 1, Texts.pageRows[0][Config.languageIndex], Game.centerX, Game.titleY, Graphics.HCENTER | Graphics.VCENTER, -1);
        drawItemRow(graphics, 64, Texts.pageRows[1][Config.languageIndex]);
        drawItemRow(graphics, 98, Texts.pageRows[2][Config.languageIndex]);
        drawItemRow(graphics, 132, Texts.pageRows[3][Config.languageIndex]);
        if (Game.selection == 0) {
            drawSelectedItemRow(graphics, 64, Texts.pageRows[1][Config.languageIndex]);
            return;
        }
        if (Game.selection == 1) {
            drawSelectedItemRow(graphics, 98, Texts.pageRows[2][Config.languageIndex]);
            return;
        }
        if (Game.selection == 2) {
            drawSelectedItemRow(graphics, 132, Texts.pageRows[3][Config.languageIndex]);
        }
    }

    /**
     * Two rows from pageRows 5 and 6 under pageRows[4].
     */
    public static void drawPagePrompt(Graphics graphics) {
        drawBackground(graphics);
        updatePulse();
        TextRenderer.drawText(graphics, 1, Texts.pageRows[4][Config.languageIndex], Game.centerX, Game.titleY, Graphics.HCENTER | Graphics.VCENTER, -1);
        drawItemRow(graphics, 64, Texts.pageRows[5][Config.languageIndex]);
        drawItemRow(graphics, 98, Texts.pageRows[6][Config.languageIndex]);
        if (Game.selection == 0) {
            drawSelectedItemRow(graphics, 64, Texts.pageRows[5][Config.languageIndex]);
            return;
        }
        if (Game.selection == 1) {
            drawSelectedItemRow(graphics, 98, Texts.pageRows[6][Config.languageIndex]);
        }
    }

    /**
     * Shows the emblem saved in Profile with one of two wrapped texts below it.
     */
    public static void drawEmblemScreen(Graphics graphics) {
        drawBackground(graphics);
        TextRenderer.drawText(graphics, 1, Texts.pageRows[7][Config.languageIndex], Game.centerX, Game.titleY, Graphics.HCENTER | Graphics.VCENTER, -1);
        // The emblem is anchored at its bottom centre on centerY, so it sits above the text
        // drawn at centerY + titleY.
        graphics.drawImage(GameResources.emblems[Profile.getEmblemIndex()], Game.centerX, Game.centerY, Graphics.BOTTOM | Graphics.HCENTER);

        // For languages 3 and 4 a dark box spans the margins behind the text; with fontHeight 20
        // and radius 10 it starts 15 px above centerY + titleY and is 30 px tall.
        if (Config.languageIndex == 3 || Config.languageIndex == 4) {
            graphics.setColor(0, 71, 105);
            int fontHeight = TextRenderer.textHeight(0);
            graphics.fillRoundRect(Game.marginX - (Config.cornerRadius >> 1), Game.centerY + Game.titleY - (fontHeight >> 1) - (Config.cornerRadius >> 1), 320 - (Game.marginX << 1) + Config.cornerRadius, (fontHeight >> 1) + (Config.cornerRadius << 1), Config.cornerRadius, Config.cornerRadius);
        }

        // The wrap width is the screen minus both margins plus insetOffset.
        if (showAltText) {
            TextRenderer.drawWrappedText(graphics, 0, new String[]{
                Texts.pageRows[8][Config.languageIndex]
            }, Game.centerX, Game.centerY + Game.titleY, 320 - (Game.marginX << 1) + insetOffset, Game.textOffsetY + insetOffset, Graphics.HCENTER | Graphics.VCENTER, 0, Texts.pageRows[8][Config.languageIndex].length(), true);
        } else {
            TextRenderer.drawWrappedText(graphics, 0, new String[]{
                Texts.pageRows[9][Config.languageIndex]
            }, Game.centerX, Game.centerY + Game.titleY, 320 - (Game.marginX << 1) + insetOffset, Game.textOffsetY + insetOffset, Graphics.HCENTER | Graphics.VCENTER, 0, Texts.pageRows[9][Config.languageIndex].length(), true);
        }

        // The bottom-left corner is drawn last so it sits above the text.
        graphics.drawImage(GameResources.cornerBl, 0, 240, Graphics.BOTTOM | Graphics.LEFT);
    }

    /**
     * Any touch-down anywhere becomes a back press.
     */
    public static void handleAnyTap() {
        if (Game.touchState == 1) {
            Game.backPressed = true;
        }
    }

    /**
     * The header resultRows[1] sits at y 64 in font 0; the rows at 98 and 132 match selections 1
     * and 2.
     */
    public static void drawResultScreen(Graphics graphics) {
        drawBackground(graphics);
        updatePulse();
        TextRenderer.drawText(graphics, 1, Texts.resultRows[0][Config.languageIndex], Game.centerX, Game.titleY, Graphics.HCENTER | Graphics.VCENTER, -1);
        // Languages 3 and 4 get a box behind the header, sized from font 0.
        if (Config.languageIndex == 3 || Config.languageIndex == 4) {
            graphics.setColor(0, 71, 105);
            graphics.fillRoundRect((Game.centerX - (Config.cornerRadius >> 1)) - (TextRenderer.textWidth(0, Texts.resultRows[1][Config.languageIndex]) >> 1), 64 - (Config.cornerRadius >> 1) - (TextRenderer.textHeight(0) >> 1), TextRenderer.textWidth(0, Texts.resultRows[1][Config.languageIndex]) + Config.cornerRadius, TextRenderer.textHeight(0) + Config.cornerRadius, Config.cornerRadius, Config.cornerRadius);
        }
        TextRenderer.drawText(graphics, 0, Texts.resultRows[1][Config.languageIndex], Game.centerX, 64, Graphics.HCENTER | Graphics.VCENTER, -1);
        drawItemRow(graphics, 98, Texts.pageRows[5][Config.languageIndex]);
        drawItemRow(graphics, 132, Texts.resultRows[3][Config.languageIndex]);
        if (Game.selection == 1) {
            drawSelectedItemRow(graphics, 98, Texts.pageRows[5][Config.languageIndex]);
            return;
        }
        if (Game.selection == 2) {
            drawSelectedItemRow(graphics, 132, Texts.resultRows[3][Config.languageIndex]);
        }
    }

    /**
     * Same layout as drawPairPrompt, but the title is resultRows[3] and the header is drawn in
     * font 0.
     */
    public static void drawResultPrompt(Graphics graphics) {
        drawBackground(graphics);
        updatePulse();
        TextRenderer.drawText(graphics, 1, Texts.resultRows[3][Config.languageIndex], Game.centerX, Game.titleY, Graphics.HCENTER | Graphics.VCENTER, -1);
        if (Config.languageIndex == 3 || Config.languageIndex == 4) {
            graphics.setColor(0, 71, 105);
            graphics.fillRoundRect((Game.centerX - (Config.cornerRadius >> 1)) - (TextRenderer.textWidth(0, Texts.pairRows[1][Config.languageIndex]) >> 1), 64 - (Config.cornerRadius >> 1) - (TextRenderer.textHeight(0) >> 1), TextRenderer.textWidth(0, Texts.pairRows[1][Config.languageIndex]) + Config.cornerRadius, TextRenderer.textHeight(0) + Config.cornerRadius, Config.cornerRadius, Config.cornerRadius);
        }
        TextRenderer.drawText(graphics, 0, Texts.pairRows[1][Config.languageIndex], Game.centerX, 64, Graphics.HCENTER | Graphics.VCENTER, -1);
        drawItemRow(graphics, 98, Texts.rows[0][Config.languageIndex]);
        drawItemRow(graphics, 132, Texts.rows[1][Config.languageIndex]);
        if (Game.selection == 1) {
            drawSelectedItemRow(graphics, 98, Texts.rows[0][Config.languageIndex]);
            return;
        }
        if (Game.selection == 2) {
            drawSelectedItemRow(graphics, 132, Texts.rows[1][Config.languageIndex]);
        }
    }

    /**
     * Shares its title with drawOptionsMenu; the first row reuses pageRows[5].
     */
    public static void drawSwitchMenu(Graphics graphics) {
        drawBackground(graphics);
        updatePulse();
        TextRenderer.drawText(graphics, 1, Texts.optionRows[0][Config.languageIndex], Game.centerX, Game.titleY, Graphics.HCENTER | Graphics.VCENTER, -1);
        drawItemRow(graphics, 64, Texts.pageRows[5][Config.languageIndex]);
        drawItemRow(graphics, 98, Texts.switchRows[0][Config.languageIndex]);
        drawItemRow(graphics, 132, Texts.switchRows[1][Config.languageIndex]);
        switch (Game.selection) {

            case 0:
                drawSelectedItemRow(graphics, 64, Texts.pageRows[5][Config.languageIndex]);
                return;

            case 1:
                drawSelectedItemRow(graphics, 98, Texts.switchRows[0][Config.languageIndex]);
                return;

            case 2:
                drawSelectedItemRow(graphics, 132, Texts.switchRows[1][Config.languageIndex]);
                return;

            default:
                return;
        }
    }

    /**
     * Two rows at 64 and 98 under the pairRows[1] title; selections outside 0 and 1 highlight
     * nothing.
     */
    public static void drawPairMenu(Graphics graphics) {
        drawBackground(graphics);
        updatePulse();
        TextRenderer.drawText(graphics, 1, Texts.pairRows[1][Config.languageIndex], Game.centerX, Game.titleY, Graphics.HCENTER | Graphics.VCENTER, -1);
        drawItemRow(graphics, 64, Texts.rows[0][Config.languageIndex]);
        drawItemRow(graphics, 98, Texts.rows[1][Config.languageIndex]);
        switch (Game.selection) {

            case 0:
                drawSelectedItemRow(graphics, 64, Texts.rows[0][Config.languageIndex]);
                return;

            case 1:
                drawSelectedItemRow(graphics, 98, Texts.rows[1][Config.languageIndex]);
                return;

            default:
                return;
        }
    }

    /**
     * A light shadow 6 px lower is drawn first, then the dark bar over it. Starting at
     * -cornerRadius pushes the left rounded corners off screen so the bar looks flush with the
     * left edge; with radius 10 and insetLeft 40 the bar ends at x 270.
     */
    private static void drawItemRow(Graphics graphics, int y, String label) {
        graphics.setColor(0x006DCFF6);
        graphics.fillRoundRect(-Config.cornerRadius, y + 6, 320 - Game.insetLeft, Config.rowHeight, Config.cornerRadius, Config.cornerRadius);
        graphics.setColor(0x00004769);
        graphics.fillRoundRect(-Config.cornerRadius, y, 320 - Game.insetLeft, Config.rowHeight, Config.cornerRadius, Config.cornerRadius);
        // The label sits at a quarter of marginX, 2 px below the bar's top.
        TextRenderer.drawText(graphics, 0, label, Game.marginX >> 2, y + 2, Graphics.TOP | Graphics.LEFT, -1);
    }

    /**
     * Same shape as drawItemRow, but the width comes from selectedInset, the top colour pulses and
     * the label moves with Game.slideX.
     */
    private static void drawSelectedItemRow(Graphics graphics, int y, String label) {
        graphics.setColor(0x006DCFF6);
        graphics.fillRoundRect(-Config.cornerRadius, y + 6, 320 - Game.selectedInset, Config.rowHeight, Config.cornerRadius, Config.cornerRadius);
        graphics.setColor(0, 71 + pulse, 105 + pulse);
        graphics.fillRoundRect(-Config.cornerRadius, y, 320 - Game.selectedInset, Config.rowHeight, Config.cornerRadius, Config.cornerRadius);
        TextRenderer.drawText(graphics, 0, label, Game.slideX - labelInset, y + 2, Graphics.TOP | Graphics.LEFT, -1);
    }

    /**
     * Runs its own slide, stepping 25 px per frame until slideOffset passes half a screen
     * (centerX), then moves the selection one emblem with wrap-around.
     */
    public static void drawEmblemCarousel(Graphics graphics) {
        drawBackground(graphics);
        updatePulse();
        TextRenderer.drawText(graphics, 1, Texts.carouselTitles[0][Config.languageIndex], Game.centerX, Game.titleY, Graphics.HCENTER | Graphics.VCENTER, -1);
        // These flags are set by handleCarouselSwipe; this screen does not call updateSlide.
        if (slideLeft) {
            slideOffset -= 25;
            if (slideOffset < -Game.centerX) {
                slideOffset = 0;
                slideLeft = false;
                Game.sceneDirty = true;
                Game.selection--;
                if (Game.selection == -1) {
                    Game.selection = (byte) (GameResources.emblems.length - 1);
                }
            }
        }
        if (slideRight) {
            slideOffset += 25;
            if (slideOffset > Game.centerX) {
                slideOffset = 0;
                slideRight = false;
                Game.sceneDirty = true;
                Game.selection++;
                if (Game.selection == GameResources.emblems.length) {
                    Game.selection = 0;
                }
            }
        }
        // Emblems sit centerX apart at x = -centerX + centerX * ((selection + i) mod count) +
        // slideOffset; with centerX 160, five emblems and selection 0, emblem 2 is at the centre
        // and emblems 0 and 4 are at -160 and 480.
        for (int i = 0; i < GameResources.emblems.length; i++) {
            graphics.drawImage(GameResources.emblems[i], (-Game.centerX * 2) + Game.centerX + ((Game.centerX * ((Game.selection + i) % GameResources.emblems.length)) + slideOffset), Game.centerY, Graphics.HCENTER | Graphics.VCENTER);
        }
    }

    /**
     * Five slots, all starting at the first character, are created on the first draw.
     */
    public static void drawInitialsEntry(Graphics graphics) {
        if (slotValues == null) {
            slotValues = new int[]{0, 0, 0, 0, 0};
        }
        drawBackground(graphics);
        graphics.setColor(0, 71, 105);
        graphics.fillRoundRect(Game.panelInset, 64 - Game.panelInset, 320 - (Game.panelInset << 1), Game.centerY + Game.panelExtraHeight, Config.cornerRadius, Config.cornerRadius);
        TextRenderer.drawText(graphics, 1, Texts.carouselTitles[1][Config.languageIndex], Game.centerX, Game.titleY, Graphics.HCENTER | Graphics.VCENTER, -1);
        // Slots are 35 px apart from centerX - 70, so slot 2 is centred; with centerX 160 they sit
        // at 90, 125, 160, 195 and 230.
        for (int i = 0; i < slotValues.length; i++) {
            TextRenderer.drawText(graphics, 1, String.valueOf(Texts.slotChars[slotValues[i]]), (Game.centerX - 70) + (i * 35), Game.centerY, Graphics.HCENTER | Graphics.VCENTER, -1);
        }
        // A red triangle above the selected slot points up and one below it points down, each with
        // its tip 20 px from centerY.
        graphics.setColor(0x00FF0000);
        graphics.fillTriangle((Game.centerX - 70) + (Game.selection * 35), (Game.centerY - 10) - 10, ((Game.centerX - 70) + (Game.selection * 35)) + 10, Game.centerY - 10, ((Game.centerX - 70) + (Game.selection * 35)) - 10, Game.centerY - 10);
        graphics.fillTriangle((Game.centerX - 70) + (Game.selection * 35), Game.centerY + 10 + 10, ((Game.centerX - 70) + (Game.selection * 35)) + 10, Game.centerY + 10, ((Game.centerX - 70) + (Game.selection * 35)) - 10, Game.centerY + 10);
    }

    /**
     * The logo and the saved initials sit above two rows shifted up by logoOffset; the rows match
     * selections 3 and 4, the bands handleProfileTouch uses.
     */
    static void drawProfileScreen(Graphics graphics) {
        drawBackground(graphics);
        updatePulse();
        TextRenderer.drawText(graphics, 1, Texts.pairRows[1][Config.languageIndex], Game.centerX, Game.titleY, Graphics.HCENTER | Graphics.VCENTER, -1);
        graphics.drawImage(GameResources.logo, Game.centerX, 64 - Game.logoOffset, Graphics.TOP | Graphics.HCENTER);
        TextRenderer.drawText(graphics, 0, Profile.getInitials(), Game.centerX, 64 + GameResources.logo.getHeight() - Game.logoOffset, Graphics.TOP | Graphics.HCENTER, -1);
        drawItemRow(graphics, 166 - Game.logoOffset, Texts.rows[1][Config.languageIndex]);
        drawItemRow(graphics, 200 - Game.logoOffset, Texts.rows[0][Config.languageIndex]);
        switch (Game.selection) {

            case 3:
                drawSelectedItemRow(graphics, 166 - Game.logoOffset, Texts.rows[1][Config.languageIndex]);
                return;

            case 4:
                drawSelectedItemRow(graphics, 200 - Game.logoOffset, Texts.rows[0][Config.languageIndex]);
                return;

            default:
                return;
        }
    }

    /**
     * Starts at most one slide per call from a pending flag, refusing the opposite direction while
     * a slide runs; a repeat request in the running direction is consumed and changes nothing.
     * sceneDirty is cleared when a slide starts and set when it ends.
     */
    private static void updateSlide() {
        if (Game.nextPending && !slideRight) {
            Game.nextPending = false;
            slideLeft = true;
            Game.sceneDirty = false;
        } else if (Game.prevPending && !slideLeft) {
            Game.prevPending = false;
            slideRight = true;
            Game.sceneDirty = false;
        }
        // At 25 px per frame a slide takes 13 frames, since -300 has not yet passed -320 but -325
        // has. The selection and both neighbour indices then step together and wrap, so with 4
        // frames a selection of 0 becomes 3.
        if (slideLeft) {
            slideOffset -= 25;
            if (slideOffset < -320) {
                slideOffset = 0;
                slideLeft = false;
                Game.sceneDirty = true;
                Game.selection--;
                leftIndex--;
                rightIndex--;
                if (Game.selection == -1) {
                    Game.selection = (byte) (GameResources.frames.length - 1);
                }
                if (leftIndex == -1) {
                    leftIndex = GameResources.frames.length - 1;
                }
                if (rightIndex == -1) {
                    rightIndex = GameResources.frames.length - 1;
                    return;
                }
                return;
            }
            return;
        }
        // The rightward slide mirrors the leftward one, stepping the indices up and wrapping them
        // from frames.length back to 0.
        if (slideRight) {
            slideOffset += 25;
            if (slideOffset > 320) {
                slideOffset = 0;
                slideRight = false;
                Game.sceneDirty = true;
                Game.selection++;
                leftIndex++;
                rightIndex++;
                if (Game.selection == GameResources.frames.length) {
                    Game.selection = 0;
                }
                if (leftIndex == GameResources.frames.length) {
                    leftIndex = 0;
                }
                if (rightIndex == GameResources.frames.length) {
                    rightIndex = 0;
                }
            }
        }
    }

    /**
     * Moves 12 a call and turns at the ends: up through 0, 12 and so on to 108, then down to 0, so
     * one full cycle takes 18 calls and the highlight colour stays within 71 to 179 green and 105
     * to 213 blue.
     */
    private static void updatePulse() {
        if (pulse <= 0) {
            pulseDown = false;
        } else if (pulse >= 100) {
            pulseDown = true;
        }
        if (pulseDown) {
            pulse -= 12;
        } else {
            pulse += 12;
        }
    }

    /**
     * Each frame starts by filling white under the base image, so nothing from the last frame
     * shows through.
     */
    private static void drawBackground(Graphics graphics) {
        graphics.setColor(0x00FFFFFF);
        graphics.fillRect(0, 0, 320, 240);
        graphics.drawImage(GameResources.bgBase, 0, 0, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(GameResources.bgCorner, 320, 240, Graphics.BOTTOM | Graphics.RIGHT);
        // Outside alt mode the bottom-left corner shows on every screen but 33; in alt mode only
        // on screens 26, 42, 29, 43 and 23.
        if (!Game.altMode ? Game.screenId != 33 : Game.screenId == 26 || Game.screenId == 42 || Game.screenId == 29 || Game.screenId == 43 || Game.screenId == 23) {
            graphics.drawImage(GameResources.cornerBl, 0, 240, Graphics.BOTTOM | Graphics.LEFT);
        }
        // The bottom-right corner is hidden on the nine screens listed and shown on all others.
        if (Game.screenId != 30 && Game.screenId != 22 && Game.screenId != 27 && Game.screenId != 29 && Game.screenId != 42 && Game.screenId != 36 && Game.screenId != 45 && Game.screenId != 38 && Game.screenId != 37) {
            graphics.drawImage(GameResources.cornerBr, 320, 240, Graphics.BOTTOM | Graphics.RIGHT);
        }
    }

    /**
     * A panel with four fixed credit lines placed at the row heights 64, 98, 132 and 166; its
     * height uses panelInset rather than panelExtraHeight.
     */
    public static void drawAbout(Graphics graphics) {
        drawBackground(graphics);
        TextRenderer.drawText(graphics, 1, Texts.selectedRows[3][Config.languageIndex], Game.centerX, Game.titleY, Graphics.HCENTER | Graphics.VCENTER, -1);
        graphics.setColor(0, 71, 105);
        graphics.fillRoundRect(Game.panelInset, 64 - Game.panelInset, 320 - (Game.panelInset << 1), Game.centerY + Game.panelInset, Config.cornerRadius, Config.cornerRadius);
        TextRenderer.drawText(graphics, 0, "Wacky Winter Games", Game.centerX, 64, Graphics.HCENTER | Graphics.VCENTER, -1);
        TextRenderer.drawText(graphics, 0, "Version 1.0", Game.centerX, 98, Graphics.HCENTER | Graphics.VCENTER, -1);
        TextRenderer.drawText(graphics, 0, "Example Studios", Game.centerX, 132, Graphics.HCENTER | Graphics.BASELINE, -1);
        TextRenderer.drawText(graphics, 0, "Copyright 2014", Game.centerX, 166, Graphics.HCENTER | Graphics.VCENTER, -1);
    }

    public static void drawSoundSettings(Graphics graphics) {
        updatePulse();
        drawBackground(graphics);
        TextRenderer.drawText(graphics, 1, Texts.settingsLabels[0][Config.languageIndex], Game.centerX, Game.titleY, Graphics.HCENTER | Graphics.VCENTER, -1);
        // Shadows are drawn for both rows before the bars so the bars cover their upper part.
        graphics.setColor(0x006DCFF6);
        graphics.fillRoundRect(-Config.cornerRadius, 70, 320 - Game.toggleInset, Config.rowHeight, Config.cornerRadius, Config.cornerRadius);
        graphics.fillRoundRect(-Config.cornerRadius, 104, 320 - Game.toggleInset, Config.rowHeight, Config.cornerRadius, Config.cornerRadius);
        graphics.setColor(0x00004769);
        graphics.fillRoundRect(-Config.cornerRadius, 64, 320 - Game.toggleInset, Config.rowHeight, Config.cornerRadius, Config.cornerRadius);
        graphics.fillRoundRect(-Config.cornerRadius, 98, 320 - Game.toggleInset, Config.rowHeight, Config.cornerRadius, Config.cornerRadius);
        TextRenderer.drawText(graphics, 0, Texts.settingsLabels[1][Config.languageIndex], Game.marginX, 66, Graphics.TOP | Graphics.LEFT, -1);
        TextRenderer.drawText(graphics, 0, Texts.settingsLabels[3][Config.languageIndex], Game.marginX, 100, Graphics.TOP | Graphics.LEFT, -1);
        // The selected row is redrawn with a width and label position taken from Game.slideX.
        if (Game.selection == 0) {
            graphics.setColor(0x006DCFF6);
            graphics.fillRoundRect(-Config.cornerRadius, 70, 320 - Game.slideX, Config.rowHeight, Config.cornerRadius, Config.cornerRadius);
            graphics.setColor(0, 71 + pulse, 105 + pulse);
            graphics.fillRoundRect(-Config.cornerRadius, 64, 320 - Game.slideX, Config.rowHeight, Config.cornerRadius, Config.cornerRadius);
            TextRenderer.drawText(graphics, 0, Texts.settingsLabels[1][Config.languageIndex], Game.slideX, 66, Graphics.TOP | Graphics.LEFT, -1);
        } else if (Game.selection == 1) {
            graphics.setColor(0x006DCFF6);
            graphics.fillRoundRect(-Config.cornerRadius, 104, 320 - Game.slideX, Config.rowHeight, Config.cornerRadius, Config.cornerRadius);
            graphics.setColor(0, 71 + pulse, 105 + pulse);
            graphics.fillRoundRect(-Config.cornerRadius, 98, 320 - Game.slideX, Config.rowHeight, Config.cornerRadius, Config.cornerRadius);
            TextRenderer.drawText(graphics, 0, Texts.settingsLabels[3][Config.languageIndex], Game.slideX, 100, Graphics.TOP | Graphics.LEFT, -1);
        }
        // The music toggle's background is green when music is enabled and red otherwise, with the
        // toggle image on top.
        if (MusicPlayer.enabled) {
            graphics.setColor(0x0000FF00);
        } else {
            graphics.setColor(0x00FF0000);
        }
        // Both controls sit at 320 - toggleInset plus an eighth of slideX, so they shift slightly
        // with the highlight.
        graphics.fillRect((320 - Game.toggleInset) + (Game.slideX >> 3), 64, GameResources.toggleOn.getWidth(), GameResources.toggleOn.getHeight());
        graphics.drawImage(GameResources.toggleOn, (320 - Game.toggleInset) + (Game.slideX >> 3), 64, Graphics.TOP | Graphics.LEFT);

        graphics.setColor(0x00000000);
        // A black fill marks the whole bar before the green part is laid over it.
        graphics.fillRect((320 - Game.toggleInset) + (Game.slideX >> 3), 98, GameResources.volumeBar.getWidth(), GameResources.volumeBar.getHeight());

        // the green part of the volume bar grows in thirds with the volume level
        graphics.setColor(0x0000FF00);
        // With a bar 100 px wide, levels 1, 2 and 3 give 33, 66 and 100 px, since the width is
        // divided by 3 before doubling.
        if (MusicPlayer.volumeLevel == 0) {
            barWidth = 0;
        } else if (MusicPlayer.volumeLevel == 1) {
            barWidth = ((GameResources.volumeBar.getWidth()) / 3);
        } else if (MusicPlayer.volumeLevel == 2) {
            barWidth = ((GameResources.volumeBar.getWidth()) / 3) * 2;
        } else if (MusicPlayer.volumeLevel == 3) {
            barWidth = (GameResources.volumeBar.getWidth());
        }

        graphics.fillRect((320 - Game.toggleInset) + (Game.slideX >> 3), 98, barWidth, GameResources.volumeBar.getHeight());
        graphics.drawImage(GameResources.volumeBar, (320 - Game.toggleInset) + (Game.slideX >> 3), 98, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * A touch-down in the bottom-right corner, below y 205 and within cornerSize of the right
     * edge, sets exitPressed.
     */
    public static void handleMenuTouch() {
        if (Game.touchState == 1) {
            if (Game.touchY > 205 && Game.touchX > 320 - Game.cornerSize) {
                Game.exitPressed = true;
            }
        }
        // With touchEnabled the selection follows the touch over row bands starting at 64, 98,
        // 132, 166 and 200, each rowHeight tall with both ends excluded, and falls to -1
        // elsewhere; with rowHeight 30, touchY 100 selects 1 but 95 selects nothing. Later bands
        // win where bands overlap, and this path never presses select.
        if (Game.touchEnabled) {
            Game.selection = -1;
            if (Game.touchY > 64 && Game.touchY < 64 + Config.rowHeight) {
                Game.selection = 0;
            }
            if (Game.touchY > 98 && Game.touchY < 98 + Config.rowHeight) {
                Game.selection = 1;
            }
            if (Game.touchY > 132 && Game.touchY < 132 + Config.rowHeight) {
                Game.selection = 2;
            }
            if (Game.touchY > 166 && Game.touchY < 166 + Config.rowHeight) {
                Game.selection = 3;
            }
            if (Game.touchY > 200 && Game.touchY < 200 + Config.rowHeight) {
                Game.selection = 4;
                return;
            }
            return;
        }
        // Without touchEnabled, a touch-down anywhere but the exit corner becomes a select press.
        if (Game.touchState == 1) {
            if (Game.touchY > 205 && Game.touchX > 320 - Game.cornerSize) {
                return;
            }
            Game.selectPressed = true;
        }
    }

    /**
     * Same scheme as handleMenuTouch but with only the two profile rows as bands.
     */
    public static void handleProfileTouch() {
        if (Game.touchState == 1) {
            if (Game.touchY > 205 && Game.touchX > 320 - Game.cornerSize) {
                Game.exitPressed = true;
            }
        }
        if (Game.touchEnabled) {
            Game.selection = -1;
            // The bands are the profile rows, which drawProfileScreen shifts up by logoOffset.
            if (Game.touchY > 166 - Game.logoOffset && Game.touchY < 166 - Game.logoOffset + Config.rowHeight) {
                Game.selection = 3;
            }
            if (Game.touchY > 200 - Game.logoOffset && Game.touchY < 200 - Game.logoOffset + Config.rowHeight) {
                Game.selection = 4;
                return;
            }
            return;
        }
        if (Game.touchState == 1) {
            if (Game.touchY > 205 && Game.touchX > 320 - Game.cornerSize) {
                return;
            }
            Game.selectPressed = true;
        }
    }

    /**
     * In touch state 3, a horizontal move of more than 50 px from dragStartX while armed disarms
     * and starts a slide, leftward when the finger moved left. If a slide is already running the
     * swipe is dropped, since the touch is already disarmed.
     */
    public static void handleCarouselSwipe() {
        if (Game.touchState == 3) {
            if (touchArmed && Math.abs(Game.touchX - Game.dragStartX) > 50) {
                touchArmed = false;
                if (Game.touchX < Game.dragStartX) {
                    if (slideLeft || slideRight) {
                        return;
                    }
                    slideLeft = true;
                    return;
                }
                if (slideLeft || slideRight) {
                    return;
                }
                slideRight = true;
                return;
            }
            return;
        }
        // A touch-down arms the next swipe; the bottom-right corner exits and the bottom-left
        // corner goes back.
        if (Game.touchState == 1) {
            touchArmed = true;
            if (Game.touchX > 320 - Game.cornerSize && Game.touchY > 205) {
                Game.exitPressed = true;
            }
            if (Game.touchX < Game.cornerSize && Game.touchY > 205) {
                Game.backPressed = true;
            }
        }
    }

    /**
     * Only a touch-down in the bottom-left corner, below y 205, counts as back.
     */
    public static void handleBackTouch() {
        if (Game.touchState == 1 && Game.touchX < Game.cornerSize && Game.touchY > 205) {
            Game.backPressed = true;
        }
    }

    /**
     * Each slot has a hit box one sprite width wide; with centerX 160 and width 40 slot 0 spans x
     * 40 to 80, slot 1 80 to 120, the centre 140 to 180, slot 3 200 to 240 and slot 4 240 to 280.
     * The centre box moves with scrollOffset as its sprite does, and a touch outside every box
     * leaves selection -1.
     */
    public static void handleMainMenuTouch() {
        if (Game.touchEnabled) {
            Game.selection = -1;
            int sideWidth = GameResources.sideSprite.getWidth();
            int sideHeight = GameResources.sideSprite.getHeight();
            if (Game.touchX < (Game.centerX - (sideWidth * 2)) && Game.touchY < ((240 - (Game.bottomInset << 1)) + (sideHeight >> 1)) && Game.touchX > (Game.centerX - (sideWidth * 3)) && Game.touchY > ((240 - (Game.bottomInset << 1)) - (sideHeight >> 1))) {
                Game.selection = 0;
            } else if (Game.touchX < (Game.centerX - sideWidth) && Game.touchY < (240 - Game.bottomInset) && Game.touchX > (Game.centerX - (sideWidth * 2)) && Game.touchY > (240 - Game.bottomInset) - sideHeight) {
                Game.selection = 1;
            } else if (Game.touchX > (Game.centerX - (sideWidth >> 1)) && Game.touchY > ((240 - Game.bottomInset) + scrollOffset) - (sideHeight >> 1) && Game.touchX < (Game.centerX + (sideWidth >> 1)) && Game.touchY < (240 - Game.bottomInset) + scrollOffset + (sideHeight >> 1)) {
                Game.selection = 2;
            } else if (Game.touchX > Game.centerX + sideWidth && Game.touchY > (240 - Game.bottomInset) - sideHeight && Game.touchX < Game.centerX + (sideWidth * 2) && Game.touchY < 240 - Game.bottomInset) {
                Game.selection = 3;
            } else if (Game.touchX > Game.centerX + (sideWidth * 2) && Game.touchY > (240 - (Game.bottomInset << 1)) - (sideHeight >> 1) && Game.touchX < Game.centerX + (sideWidth * 3) && Game.touchY < ((240 - (Game.bottomInset << 1)) + (sideHeight >> 1))) {
                Game.selection = 4;
            }
        }
        // Any touch-down presses select, even outside the slots; updateMainMenu then opens screen
        // 43 without setting an emblem.
        if (Game.touchState == 1) {
            Game.selectPressed = true;
        }
        if (Game.touchState == 1) {
            touchArmed = true;
            if (Game.touchX > 320 - Game.cornerSize && Game.touchY > 205) {
                Game.exitPressed = true;
            }
        }
    }

    /**
     * Handles at most one of next, previous or confirm per call, in that order.
     */
    public static void updateMainMenu() {
        if (Game.nextPending) {
            Game.nextPending = false;
            slideLeft = true;
            Game.sceneDirty = false;
            return;
        }
        if (Game.prevPending) {
            Game.prevPending = false;
            slideRight = true;
            Game.sceneDirty = false;
            return;
        }
        // Confirming resets keys after switching to screen 43.
        if (Game.backPressed || Game.selectPressed) {
            Game.backPressed = false;
            Game.selectPressed = false;
            Game.screenId = 43;
            // Carousel slots map to emblems in this order: slots 0, 1, 2, 3, 4 give emblems 0, 4, 3,
            // 2, 1. With selection -1 no emblem is set, but screen 43 still opens.
            switch (Game.selection) {

                case 0: {
                    Profile.setEmblemIndex((byte) 0);
                } break;

                case 1: {
                    Profile.setEmblemIndex((byte) 4);
                } break;

                case 2: {
                    Profile.setEmblemIndex((byte) 3);
                } break;

                case 3: {
                    Profile.setEmblemIndex((byte) 2);
                } break;

                case 4: {
                    Profile.setEmblemIndex((byte) 1);
                } break;
            }
            GameResources.resetKeys();
        }
    }

    /**
     * A drag of more than 50 px sideways becomes a page request: leftward sets nextPending and
     * rightward prevPending, for updateSlide to consume.
     */
    public static void handleSwipe() {
        if (Game.touchState == 3) {
            if (touchArmed && Math.abs(Game.touchX - Game.dragStartX) > 50) {
                touchArmed = false;
                if (Game.touchX < Game.dragStartX) {
                    Game.nextPending = true;
                    return;
                } else {
                    Game.prevPending = true;
                    return;
                }
            }
            return;
        } else if (Game.touchState == 1) {
            touchArmed = true;
            if (Game.touchX > 320 - Game.cornerSize && Game.touchY > 205) {
                Game.exitPressed = true;
            }
            if (Game.touchX < Game.cornerSize && Game.touchY > 205) {
                Game.backPressed = true;
            }
        }
    }

    /**
     * The cursor wraps over the five slots and each slot's character wraps over Texts.slotChars,
     * so incrementing the last character gives the first.
     */
    public static void updateInitialsEntry() {
        if (Game.prevPending) {
            Game.prevPending = false;
            Game.selection--;
            if (Game.selection < 0) {
                Game.selection = (byte) (slotValues.length - 1);
            }
        }
        if (Game.nextPending) {
            Game.nextPending = false;
            Game.selection++;
            if (Game.selection >= slotValues.length) {
                Game.selection = 0;
            }
        }
        if (Game.incPending) {
            Game.incPending = false;
            slotValues[Game.selection]++;
            if (slotValues[Game.selection] >= Texts.slotChars.length) {
                slotValues[Game.selection] = 0;
            }
        }
        if (Game.decPending) {
            Game.decPending = false;
            slotValues[Game.selection]--;
            if (slotValues[Game.selection] < 0) {
                slotValues[Game.selection] = Texts.slotChars.length - 1;
            }
        }
        // Confirming joins the slot characters into one string, saves it to Profile and opens
        // screen 44.
        if (Game.backPressed || Game.selectPressed) {
            Game.backPressed = false;
            Game.selectPressed = false;
            String initials = "";
            for (int i = 0; i < slotValues.length; i++) {
                initials = initials + Texts.slotChars[slotValues[i]];
            }
            Profile.setInitials(initials);
            Game.screenId = 44;
            GameResources.resetKeys();
        }
        // Exit goes to screen 42 without saving; if confirm was set in the same call, the initials
        // are saved but screen 42 replaces 44.
        if (Game.exitPressed) {
            Game.exitPressed = false;
            Game.screenId = 42;
            GameResources.resetKeys();
        }
    }

    /**
     * A leftward drag sets prevPending and a rightward one nextPending, the reverse of
     * handleSwipe; an upward drag increments and a downward one decrements. The horizontal test
     * runs first and disarms, so one drag gives either a move or a change, not both.
     */
    public static void handleInitialsSwipe() {
        if (Game.touchState == 3) {
            if (touchArmed && Math.abs(Game.touchX - Game.dragStartX) > 50) {
                touchArmed = false;
                if (Game.touchX < Game.dragStartX) {
                    Game.prevPending = true;
                } else {
                    Game.nextPending = true;
                }
            }
            if (touchArmed && Math.abs(Game.touchY - Game.dragStartY) > 50) {
                touchArmed = false;
                if (Game.touchY < Game.dragStartY) {
                    Game.incPending = true;
                    return;
                } else {
                    Game.decPending = true;
                    return;
                }
            }
            return;
        } else if (Game.touchState == 1) {
            touchArmed = true;
            if (Game.touchX > 320 - Game.cornerSize && Game.touchY > 205) {
                Game.exitPressed = true;
            }
            if (Game.touchX < Game.cornerSize && Game.touchY > 205) {
                Game.backPressed = true;
            }
        }
    }

    /**
     * Acts on touch state 2 only: above y 205 the left half of the screen goes back a page and the
     * right half forward; in the strip below, the left corner means back, the right corner exit,
     * and the middle does nothing.
     */
    public static void handleTapNavigation() {
        if (Game.touchState == 2) {
            if (Game.touchY < 205) {
                if (Game.touchX < Game.centerX) {
                    Game.prevPending = true;
                    return;
                } else {
                    Game.nextPending = true;
                    return;
                }
            } else if (Game.touchX < Game.cornerSize) {
                Game.backPressed = true;
                return;
            } else {
                if (Game.touchX > 320 - Game.cornerSize) {
                    Game.exitPressed = true;
                }
                return;
            }
        }
    }
}
