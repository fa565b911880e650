import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * The images, sprites and dialog that the screens draw, and the list of events still to play in a
 * tournament. Plain images are loaded by load() and freed by releaseImages(); the sprites and the
 * dialog are made once and keep their state, so a paused event resumes where it was.
 */
public final class GameResources {
    public static boolean loaded = false;

    /** The events still to play in a tournament, by event index. */
    public static byte[] frameOrder = {0, 1, 2, 3, 4};
    public static String[] frameTitles = {"Slalom", "Speed skating", "Bobsleigh", "Halfpipe", "Ski jump"};

    // Shared by the events
    public static Image pauseButton, countdownImage0, countdownImage1, countdownImage2, countdownImage3;
    public static Image resultsBackground, nextButtonImage, hitImage, missImage;
    public static Image hintLeft, hintRight, hintUp, hintDown;
    // Slalom: the flags of a gate are barrierOffsetX wide from their left edge, with their line
    // barrierOffsetY down the row; markers sit markerOffsetX into their cell.
    public static Image hazardImage, barrierImage, markerImage;
    public static int barrierOffsetX = 8, barrierOffsetY = 16, markerOffsetX = 24;
    // Speed skating
    public static Image cloudsImage, backgroundImage, cursorImage, flagImage;
    // Bobsleigh: road slices are one pixel high
    public static Image[] roadImages;
    public static Image carOverlay, leftMarker, rightMarker, crashIcon, barFrame, barMarker;
    // Halfpipe
    public static Image backgroundTile, horizon, groundTile, leftWall, rightWall, arrowDone;
    public static Image[] arrows;
    // Ski jump
    public static Image meterFrame, timelineMarker;
    // Menus
    public static Image bgTop, bgBase, bgCorner, cornerBl, cornerBr, logo, introImage, toggleOn, volumeBar;
    public static Image sideSprite, leftSprite, leftFarSprite, rightSprite, rightFarSprite;
    public static Image leftAlt, leftFarAlt, centerAlt, rightAlt, rightFarAlt;
    public static Image[] frames, emblems;

    public static Animation car, runner, carSprite, animation;
    public static Dialog dialog = new Dialog();

    public static void load() {
        setImages(true);
        if (car == null) {
            car = new Animation(image("car", true), 30, 40,
                    new int[][] {{3}, {3, 2, 3, 4, 3}, {3}, {3}, {3}, {3}, {3}, {3}, {0, 6, 0, 6, 3}},
                    new boolean[] {true, false, true, true, true, true, true, true, false});
            runner = new Animation(image("runner", true), 40, 50,
                    new int[][] {{0}, {0, 1, 2}, {2, 3}, {3, 4, 5}, {6, 7, 1}, {7, 6}, {0, 2}},
                    new boolean[] {true, false, true, true, true, true, true});
            runner.setPosition(160, 150);
            carSprite = new Animation(image("carsprite", true), 50, 30,
                    new int[][] {{2}, {2, 1, 2, 3, 2}, {2}, {5, 6, 5, 6}},
                    new boolean[] {true, false, true, false});
            animation = new Animation(image("jumper", true), 60, 60,
                    new int[][] {{0, 1}, {1, 2, 3, 4}, {4, 5}, {5, 6, 7}, {8}, {9}, {9, 10, 11}, {11},
                        {8, 12, 13}, {7, 10, 11}},
                    new boolean[] {true, false, true, false, true, true, false, true, false, false});
            animation.setPosition(140, 140);
        }
        loaded = true;
    }

    /** Frees the plain images; the next frame loads them again. */
    public static void releaseImages() {
        setImages(false);
        loaded = false;
    }

    /** Clears the one-shot input flags, so that input left over from one screen does not act on the next. */
    public static void resetKeys() {
        Game.firePressed = Game.selectPressed = Game.backPressed = Game.exitPressed = Game.pauseRequested = false;
        Game.leftPressed = Game.rightPressed = Game.upPressed = Game.downPressed = false;
        Game.nextPending = Game.prevPending = Game.incPending = Game.decPending = false;
        Game.touchState = 0;
    }

    private static void setImages(boolean load) {
        pauseButton = image("pausebutton", load);
        countdownImage0 = image("countdown0", load);
        countdownImage1 = image("countdown1", load);
        countdownImage2 = image("countdown2", load);
        countdownImage3 = image("countdown3", load);
        resultsBackground = image("resultsbackground", load);
        nextButtonImage = image("nextbutton", load);
        hitImage = image("hit", load);
        missImage = image("miss", load);
        hintLeft = image("hintleft", load);
        hintRight = image("hintright", load);
        hintUp = image("hintup", load);
        hintDown = image("hintdown", load);
        hazardImage = image("hazard", load);
        barrierImage = image("barrier", load);
        markerImage = image("marker", load);
        cloudsImage = image("clouds", load);
        backgroundImage = image("scenery", load);
        cursorImage = image("cursor", load);
        flagImage = image("flag", load);
        roadImages = images("road", 3, load);
        carOverlay = image("caroverlay", load);
        leftMarker = image("leftmarker", load);
        rightMarker = image("rightmarker", load);
        crashIcon = image("finishline", load);
        barFrame = image("barframe", load);
        barMarker = image("barmarker", load);
        backgroundTile = image("backgroundtile", load);
        horizon = image("horizon", load);
        groundTile = image("groundtile", load);
        leftWall = image("leftwall", load);
        rightWall = image("rightwall", load);
        arrows = images("arrow", 4, load);
        arrowDone = image("arrowdone", load);
        meterFrame = image("meterframe", load);
        timelineMarker = image("timelinemarker", load);
        bgTop = image("bgtop", load);
        bgBase = image("bgbase", load);
        bgCorner = image("bgcorner", load);
        cornerBl = image("cornerbl", load);
        cornerBr = image("cornerbr", load);
        logo = image("logo", load);
        introImage = image("intro", load);
        toggleOn = image("toggleon", load);
        volumeBar = image("volumebar", load);
        sideSprite = image("side", load);
        leftSprite = image("left", load);
        leftFarSprite = image("leftfar", load);
        rightSprite = image("right", load);
        rightFarSprite = image("rightfar", load);
        leftAlt = image("leftalt", load);
        leftFarAlt = image("leftfaralt", load);
        centerAlt = image("centeralt", load);
        rightAlt = image("rightalt", load);
        rightFarAlt = image("rightfaralt", load);
        frames = images("frame", 5, load);
        emblems = images("emblem", 5, load);
    }

    private static Image image(String name, boolean load) {
        if (!load) {
            return null;
        }
        try {
            return Image.createImage("/" + name + ".png");
        } catch (IOException e) {
            throw new RuntimeException("missing image " + name);
        }
    }

    private static Image[] images(String name, int count, boolean load) {
        if (!load) {
            return null;
        }
        Image[] list = new Image[count];
        for (int i = 0; i < count; i++) {
            list[i] = image(name + i, true);
        }
        return list;
    }
}
