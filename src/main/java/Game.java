/*
 * Runs the game on a thread of its own at about one frame per 50 ms. Each screen is a numeric id:
 * update() asks for a change by setting screenId, and the next frame's enter() makes it the shown
 * screen before anything else happens. Key callbacks set flags that chooseRow(), confirmed() and
 * steer() consume. Pointer callbacks only queue events under the class lock, and the loop thread
 * drains them in dispatchPointer() before painting. serviceRepaints() makes paint() finish before
 * update() runs, so the two never touch the static state at the same time.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The 320x240 canvas and all shared state. Its thread runs one frame about every 50 ms: load the
 * images, enter a new screen, hand on the pointer events, paint, update the screen, count.
 */
public final class Game extends Canvas implements Runnable {
    // Layout
    public static final int centerX = 160, centerY = 120;
    public static int titleY = 30, bottomInset = 40, scrollLimit = 5, insetLeft = 60, selectedInset = 40;
    public static int slideX = 40, marginX = 40, panelInset = 10, panelExtraHeight = 40, logoOffset = 20;
    public static int textOffsetY = 2, toggleInset = 110, cornerSize = 50, panelTextX = 20, hintY = 120;
    public static int horizonY = 80, trackTop = 110, bottomBarHeight = 30, barHeight = 12, feedbackY = 78;
    public static int finishMargin = 40, hintTextY = 30, hintOffsetY = 110;

    // Screens and game state
    public static int screenId = 1;
    /**
     * The screen id last picked in the page menu: 26 or 27, from update case 34.
     */
    public static int resultMode = 26;
    /**
     * Picks which event paint(), update() and touch() run on screen 2; it is set from the carousel
     * selection on screen 26.
     */
    public static int textIndex = 0;
    /**
     * Set to row + 1 in the level menu, only for rows below Progress.count(); compared with
     * Progress.count() when screen 45 is entered.
     */
    public static int difficulty = 1;
    /**
     * The highlighted row or slot; enter() sets its starting value.
     */
    public static byte selection = 0;
    public static boolean paused, sceneDirty, altMode;
    /**
     * gameTime counts frames; the other three cycle 0, 1, 2 once per frame.
     */
    public static int phaseCounter, gameTime, accelTick, brakeTick;

    // Keys: the ...Pressed flags are one-shot, the ...Held ones last until the key is released
    public static int keyState;
    public static boolean firePressed, selectPressed, backPressed, exitPressed, pauseRequested;
    public static boolean leftPressed, rightPressed, upPressed, downPressed;
    public static boolean leftHeld, rightHeld, upHeld, downHeld;
    /**
     * Latched with |= from the one-shot direction flags, so a press is kept across frames;
     * resetKeys() clears them.
     */
    public static boolean nextPending, prevPending, incPending, decPending;

    // Pointer: touchState 0 none, 1 pressed, 2 tapped (released without a drag), 3 dragged
    public static int touchState, touchX, touchY, dragStartX, dragStartY;
    public static boolean pointerDown, touchEnabled;

    /** Where each main menu slot leads: Play, Profile, Options, About, Exit. */
    private static final int[] MAIN_MENU = {34, 42, 31, 33, 30};
    /**
     * A value outside every row range that screens 35 and 28 pass to chooseRow, so the right soft
     * key cannot be mistaken for a chosen row.
     */
    private static final int BACK = 9;
    private static GameMIDlet midlet;
    /**
     * The screen entered and painted. It lags screenId for the rest of a frame in which a change
     * was asked for.
     */
    private static int shown;
    /**
     * Time of the last enter(); the cover screen waits 2000 ms from it.
     */
    private static long enteredAt;
    /**
     * stop() writes this from another thread, so it is volatile for the loop to see the change.
     */
    private static volatile boolean running;
    /**
     * Set by a drag after a press; a release that follows a drag gives touchState 0, so it counts
     * as no tap.
     */
    private static boolean dragged;
    /** The screen a touch was pressed on; its drags and release go to that screen alone. */
    private static int touchScreen;
    /**
     * Kind, x and y triples: room for 16 events per frame.
     */
    private static final int[] pointerQueue = new int[48];
    /**
     * Ints in pointerQueue, always a multiple of 3; guarded by the class lock.
     */
    private static int queued;

    public Game(GameMIDlet owner) {
        midlet = owner;
        // True on devices that report pointer events.
        altMode = hasPointerEvents();
    }

    public void start() {
        running = true;
        new Thread(this).start();
    }

    public void stop() {
        running = false;
    }

    /**
     * Order within a frame matters: load, enter, pointer dispatch, paint, update.
     */
    public void run() {
        while (running) {
            long start = System.currentTimeMillis();
            // paint() draws nothing until this has run, because it returns early while loaded is
            // false.
            if (!GameResources.loaded) GameResources.load();
            // A screen asked for during the last frame is set up here, before its first paint.
            if (screenId != shown) enter(screenId);
            dispatchPointer();
            repaint();
            // Blocks until paint() has returned, so update() below never runs while a paint is in
            // progress.
            serviceRepaints();
            // Skipped if a touch handler asked for a new screen, so the old screen does not update
            // on stale input.
            if (screenId == shown) update(shown);
            gameTime++;
            accelTick = (accelTick + 1) % 3;
            brakeTick = (brakeTick + 1) % 3;
            phaseCounter = (phaseCounter + 1) % 3;
            // Music is not updated on ids 2, 39, 40 and 41; entering 40 pauses it.
            if (shown != 2 && shown != 39 && shown != 40 && shown != 41) MusicPlayer.updateMusic();
            try {
                // Sleeps out the rest of the 50 ms. A frame that took 70 ms still sleeps 1 ms.
                Thread.sleep(Math.max(1, 50 - (System.currentTimeMillis() - start)));
            } catch (InterruptedException e) {
                // An interrupt ends the loop without clearing running.
                return;
            }
        }
    }

    /**
     * Draws shown rather than screenId, so a screen is never drawn before enter() has set it up.
     */
    public void paint(Graphics g) {
        if (!GameResources.loaded) return;
        switch (shown) {
            case 1: MenuScreens.drawCover(g); break;
            case 22: MenuScreens.drawTitleChoice(g); break;
            case 42: MenuScreens.drawEmblemCarousel(g); break;
            case 43: MenuScreens.drawSelectedLabel(g); break;
            case 23: MenuScreens.drawInitialsEntry(g); break;
            case 44: MenuScreens.drawProfileScreen(g); break;
            case 25: MenuScreens.drawMainMenu(g); break;
            case 34: MenuScreens.drawPageMenu(g); break;
            case 26: MenuScreens.drawFrameCarousel(g); break;
            case 27: MenuScreens.drawPagePrompt(g); break;
            case 37: MenuScreens.drawRandomPick(g); break;
            case 29: MenuScreens.drawTextPanel(g); break;
            case 40: MenuScreens.drawSwitchMenu(g); break;
            case 39: MenuScreens.drawSettingsPrompt(g); break;
            case 41: MenuScreens.drawPairMenu(g); break;
            case 36: MenuScreens.drawResultScreen(g); break;
            case 38: MenuScreens.drawResultPrompt(g); break;
            case 45: MenuScreens.drawEmblemScreen(g); break;
            case 31: MenuScreens.drawOptionsMenu(g); break;
            case 35: MenuScreens.drawSoundSettings(g); break;
            case 28: MenuScreens.drawLevelMenu(g); break;
            case 33: MenuScreens.drawAbout(g); break;
            case 30: MenuScreens.drawPairPrompt(g); break;
            case 2:
                switch (textIndex) {
                    case 0: Gameplay.render(g); break;
                    case 1: PowerMeterScene.render(g); break;
                    case 2: RaceScreen.render(g); break;
                    // For event 3 the update is done from inside paint.
                    case 3: RhythmMinigame.updateAndRender(g); break;
                    case 4: TimingGame.paint(g); break;
                }
                break;
        }
    }

    /** Sets up a screen on its first frame: rows start at the first row, input left over is dropped. */
    private static void enter(int id) {
        // Drops one-shot input left over from the previous screen.
        GameResources.resetKeys();
        enteredAt = System.currentTimeMillis();
        // Starts the highlight on the first row that chooseRow() allows: rows 1..2 for 30, 36 and
        // 38, row 4 for 44. Screen 43 keeps the selection made on screen 42.
        if (id == 30 || id == 36 || id == 38) selection = 1;
        else if (id == 44) selection = 4;
        else if (id != 43) selection = 0;
        // The carousel neighbours of slot 0: with 5 frames, the left one wraps to 4 and the right
        // one is 1.
        if (id == 26) {
            MenuScreens.leftIndex = GameResources.frames.length - 1;
            MenuScreens.rightIndex = 1;
        }
        // Coming back from an event to screen 37 removes the event just played from the tournament
        // list; {0,1,2,3,4} with textIndex 2 becomes {0,1,3,4}.
        if (id == 37 && shown == 2) {
            byte[] rest = new byte[GameResources.frameOrder.length - 1];
            for (int i = 0, n = 0; i < GameResources.frameOrder.length && n < rest.length; i++) {
                if (GameResources.frameOrder[i] != textIndex) rest[n++] = GameResources.frameOrder[i];
            }
            GameResources.frameOrder = rest;
        }
        // Because of the short-circuit, Progress.unlock() is called only when difficulty equals
        // Progress.count().
        if (id == 45) MenuScreens.showAltText = difficulty == Progress.count() && Progress.unlock();
        if (id == 40) MusicPlayer.pauseMusic();
        shown = id;
        // A touch that began on the old screen is no longer delivered: its drags and release find
        // touchScreen different from shown.
        touchScreen = 0;
        pointerDown = false;
    }

    private static void update(int id) {
        int row;
        switch (id) {
            case 1:
                // The cover screen moves on by itself after 2 seconds.
                if (System.currentTimeMillis() - enteredAt > 2000) screenId = 22;
                break;
            case 22:
                row = chooseRow(0, 1, -1);
                if (row >= 0) {
                    // Row 0 turns music on and row 1 turns it off.
                    MusicPlayer.enabled = row == 0;
                    screenId = 42;
                }
                break;
            case 42:
                steer();
                MenuScreens.updateMainMenu();
                break;
            case 43:
                if (exitPressed) screenId = 42;
                else if (confirmed()) screenId = 23;
                break;
            case 23:
                steer();
                // Up and down are latched for the initials entry, then cleared so they do not act
                // twice.
                incPending |= upPressed;
                decPending |= downPressed;
                upPressed = downPressed = false;
                MenuScreens.updateInitialsEntry();
                break;
            case 44:
                row = chooseRow(3, 4, -1);
                if (row == 3) screenId = 42;
                else if (row == 4) screenId = 25;
                break;
            case 25:
                // Slots 0..4 run left to right and match MAIN_MENU.
                if (leftPressed && selection > 0) selection--;
                if (rightPressed && selection < 4) selection++;
                leftPressed = rightPressed = false;
                if (exitPressed) screenId = 30;
                else if (confirmed() && selection >= 0) screenId = MAIN_MENU[selection];
                break;
            case 34:
                // The back key returns 2, the same as choosing the last row.
                row = chooseRow(0, 2, 2);
                // Row 0 goes to 26 and row 1 to 27; resultMode keeps the choice.
                if (row == 0 || row == 1) screenId = resultMode = 26 + row;
                else if (row == 2) screenId = 25;
                break;
            case 26:
                steer();
                if (exitPressed) screenId = 34;
                else if (confirmed()) {
                    textIndex = selection;
                    screenId = 29;
                }
                break;
            case 27:
                row = chooseRow(0, 1, 1);
                if (row == 0) {
                    // Row 0 starts a tournament with all five events back in the list.
                    GameResources.frameOrder = new byte[] {0, 1, 2, 3, 4};
                    MenuScreens.phase = 1;
                    screenId = 37;
                } else if (row == 1) screenId = 34;
                break;
            case 37:
                MenuScreens.handleRandomPickInput();
                break;
            case 29:
                if (confirmed()) {
                    // Every event is reset, whichever is chosen, so the chosen one starts fresh.
                    Gameplay.initialized = false;
                    PowerMeterScene.initialized = false;
                    RaceScreen.reset();
                    RhythmMinigame.reset();
                    TimingGame.reset();
                    screenId = 2;
                }
                break;
            case 2:
                switch (textIndex) {
                    case 0: Gameplay.update(); break;
                    case 1: PowerMeterScene.update(); break;
                    case 2: RaceScreen.processKeys(); break;
                    case 3: RhythmMinigame.handleKeyInput(); break;
                    case 4: TimingGame.handleKeys(); break;
                }
                // Runs every frame after dispatchPointer() has set touchState back to 0. An event
                // handler can still follow a held finger through pointerDown and the last
                // touchX/touchY.
                if (screenId == 2) touch(2);
                break;
            case 40:
                row = chooseRow(0, 2, 0);
                if (row == 0) {
                    screenId = 2;
                    switch (textIndex) {
                        case 0: Gameplay.resume(); break;
                        case 1: PowerMeterScene.resumeGame(); break;
                        case 2: RaceScreen.resumeRace(); break;
                        case 3: RhythmMinigame.resumeGame(); break;
                        case 4: TimingGame.resume(); break;
                    }
                } else if (row == 1) screenId = 39;
                else if (row == 2) screenId = 41;
                break;
            case 39:
                row = chooseRow(0, 1, -1);
                if (row >= 0) {
                    MusicPlayer.enabled = row == 0;
                    screenId = 40;
                }
                break;
            case 41:
                row = chooseRow(0, 1, -1);
                if (row == 0) {
                    MusicPlayer.stopMusic();
                    screenId = 25;
                } else if (row == 1) screenId = 40;
                break;
            case 36:
                row = chooseRow(1, 2, -1);
                if (row == 1) screenId = 26;
                else if (row == 2) screenId = 38;
                break;
            case 38:
                row = chooseRow(1, 2, -1);
                if (row == 1) screenId = 25;
                else if (row == 2) screenId = 36;
                break;
            case 45:
                if (confirmed()) screenId = 25;
                break;
            case 31:
                row = chooseRow(0, 2, 2);
                if (row == 0) screenId = 35;
                else if (row == 1) screenId = 28;
                else if (row == 2) screenId = 25;
                break;
            case 35:
                row = chooseRow(0, 1, BACK);
                if (row == BACK) screenId = 31;
                else if (selection == 0 && (row == 0 || leftPressed || rightPressed)) {
                    MusicPlayer.enabled = !MusicPlayer.enabled;
                    if (!MusicPlayer.enabled) MusicPlayer.pauseMusic();
                } else if (selection == 1 && (row == 1 || leftPressed || rightPressed)) {
                    // OK cycles the volume 0, 1, 2, 3, 0; left and right step it, clamped to 0..3.
                    if (row == 1) MusicPlayer.volumeLevel = (MusicPlayer.volumeLevel + 1) % 4;
                    else if (leftPressed) MusicPlayer.volumeLevel = Math.max(0, MusicPlayer.volumeLevel - 1);
                    else MusicPlayer.volumeLevel = Math.min(3, MusicPlayer.volumeLevel + 1);
                    MusicPlayer.applyVolume();
                }
                // chooseRow() clears only up and down, so left and right are cleared here.
                leftPressed = rightPressed = false;
                break;
            case 28:
                row = chooseRow(0, 3, BACK);
                if (row == BACK) screenId = 31;
                else if (row >= 0 && Progress.count() > row) {
                    difficulty = row + 1;
                    screenId = 31;
                }
                break;
            case 33:
                // Any key leaves this screen.
                if (confirmed() || exitPressed || leftPressed || rightPressed || upPressed || downPressed) screenId = 25;
                break;
            case 30:
                row = chooseRow(1, 2, -1);
                if (row == 1) {
                    // destroyApp() stops the loop and the music before the MIDlet reports that it
                    // is destroyed.
                    midlet.destroyApp(true);
                    midlet.notifyDestroyed();
                } else if (row == 2) screenId = 25;
                break;
        }
    }

    /** The touch handler of screen id. */
    private static void touch(int id) {
        // Screen 26 takes both swipes and taps. Screen 1 ignores touch. Screens not listed use the
        // shared row-menu handler.
        switch (id) {
            case 42: MenuScreens.handleCarouselSwipe(); break;
            case 43: MenuScreens.handleTapNavigation(); break;
            case 23: MenuScreens.handleInitialsSwipe(); break;
            case 44: MenuScreens.handleProfileTouch(); break;
            case 25: MenuScreens.handleMainMenuTouch(); break;
            case 26:
                MenuScreens.handleSwipe();
                MenuScreens.handleTapNavigation();
                break;
            case 37: MenuScreens.handleRandomPickInput(); break;
            case 29: MenuScreens.handleBackTouch(); break;
            case 45:
            case 33: MenuScreens.handleAnyTap(); break;
            case 2:
                switch (textIndex) {
                    case 0: Gameplay.steerByTouch(); break;
                    case 1: PowerMeterScene.updateFlags(); break;
                    case 2: RaceScreen.processTouch(); break;
                    case 3: RhythmMinigame.handleTouchInput(); break;
                    case 4: TimingGame.handlePointer(); break;
                }
                break;
            case 1: break;
            default: MenuScreens.handleMenuTouch(); break;
        }
    }

    /**
     * Moves the highlight over rows first..last with up and down. Returns the row chosen with OK,
     * backRow for the right soft key, or -1.
     */
    private static int chooseRow(int first, int last, int backRow) {
        // Up stops at first. Down moves a selection below first straight to first: selection 0 on
        // rows 3..4 becomes 3.
        if (upPressed && selection > first) selection--;
        if (downPressed && selection < last) selection = (byte) Math.max(first, selection + 1);
        upPressed = downPressed = false;
        // The back key is consumed here. A backRow of -1 means the screen has no back action.
        if (exitPressed) {
            exitPressed = false;
            return backRow;
        }
        return confirmed() ? selection : -1;
    }

    /** True, once, after fire or the left soft key. */
    private static boolean confirmed() {
        // backPressed, set by the left soft key, confirms like fire.
        boolean ok = firePressed || selectPressed || backPressed;
        firePressed = selectPressed = backPressed = false;
        return ok;
    }

    /** Left and right page through a carousel. */
    private static void steer() {
        prevPending |= leftPressed;
        nextPending |= rightPressed;
        leftPressed = rightPressed = false;
    }

    protected void keyPressed(int keyCode) {
        keyState = keyCode;
        // The soft keys are matched by raw code before game actions are mapped, and return so they
        // set no direction flag.
        if (keyCode == -6) {
            backPressed = true;
            return;
        }
        if (keyCode == -7) {
            exitPressed = pauseRequested = true;
            return;
        }
        int action = getGameAction(keyCode);
        // Only the first matching branch sets flags; the digit keys stand in for the directions
        // and fire.
        if (action == FIRE || keyCode == KEY_NUM5) firePressed = selectPressed = true;
        else if (action == LEFT || keyCode == KEY_NUM4) leftPressed = leftHeld = true;
        else if (action == RIGHT || keyCode == KEY_NUM6) rightPressed = rightHeld = true;
        else if (action == UP || keyCode == KEY_NUM2) upPressed = upHeld = true;
        else if (action == DOWN || keyCode == KEY_NUM8) downPressed = downHeld = true;
    }

    protected void keyReleased(int keyCode) {
        // Any release clears all four held flags, not only the one for the released key.
        keyState = 0;
        leftHeld = rightHeld = upHeld = downHeld = false;
    }

    /**
     * Runs on the UI thread and only queues the event. The kinds 1, 3 and 2 match the touchState
     * values.
     */
    protected void pointerPressed(int x, int y) {
        queuePointer(1, x, y);
    }

    protected void pointerDragged(int x, int y) {
        queuePointer(3, x, y);
    }

    protected void pointerReleased(int x, int y) {
        queuePointer(2, x, y);
    }

    private static synchronized void queuePointer(int kind, int x, int y) {
        // Once 16 events are waiting, any more in that frame are dropped.
        if (queued < pointerQueue.length) {
            pointerQueue[queued++] = kind;
            pointerQueue[queued++] = x;
            pointerQueue[queued++] = y;
        }
    }

    /** Hands the pointer events of the last frame, in order, to the screen's touch handler. */
    private static void dispatchPointer() {
        int[] events;
        // Copies and empties the queue under the lock, then runs the handlers outside it, so the
        // UI thread's callbacks are not held up.
        synchronized (Game.class) {
            events = new int[queued];
            System.arraycopy(pointerQueue, 0, events, 0, queued);
            queued = 0;
        }
        for (int i = 0; i < events.length; i += 3) {
            touchX = events[i + 1];
            touchY = events[i + 2];
            if (events[i] == 1) {
                dragStartX = touchX;
                dragStartY = touchY;
                pointerDown = true;
                dragged = false;
                touchState = 1;
                // Drags and the release of this touch are delivered only while this screen stays
                // shown.
                touchScreen = shown;
            } else if (events[i] == 3) {
                dragged = true;
                touchState = 3;
            } else {
                pointerDown = false;
                touchState = dragged ? 0 : 2;
            }
            // Tracking is on while the finger is down: the row menus move the highlight under it.
            touchEnabled = touchState != 2;
            // Only when no screen change is pending and the touch began on the shown screen.
            if (touchState != 0 && screenId == shown && touchScreen == shown) {
                touch(shown);
                // A press is handed on again with tracking off, which chooses the row it moved to.
                touchEnabled = false;
                // The repeated press is skipped on screens 2 and 37, and when the first call
                // already asked for another screen.
                if (touchState == 1 && shown != 2 && shown != 37 && screenId == shown) touch(shown);
            }
            // Cleared after each event, so the per-frame update never sees a stale tap or press.
            touchState = 0;
            touchEnabled = false;
        }
    }
}
