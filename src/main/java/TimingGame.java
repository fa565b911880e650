/*
 * Runs a two-stage timing mini-game in which paint both advances the state and draws it, so all
 * timing is measured between successive paint calls. The first paint after reset or a replay sets
 * up every field, and a sliding countdown runs before play. Play is a 5 s tapping stage that must
 * leave the meter near 8000, then a 10 s stage that keeps a drifting marker near 5000. handleKeys
 * and handlePointer only turn input into flags and taps that the next paint uses, and pause and
 * resume shift the stored start times so paused time is ignored. The bonus, the time in the zone
 * and the running total appear on a results screen that slides in and takes two confirms.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;

public final class TimingGame
{

	private static boolean started;
	private static boolean finished;
	private static boolean countdownPending;
	/**
	 * Bottom edge of the countdown image; it grows by 2 per paint until it equals the height of
	 * countdownImage1.
	 */
	private static int introY;
	/**
	 * 0 while the image slides in, then 1 to 3 for each full second after countdownStart, and 4
	 * once play has started.
	 */
	private static int countdownStep;
	private static boolean showingTitle;
	/**
	 * titleX and boxesX start one screen width (320) right of the centre and slide left on the
	 * results screen; the title stops at Game.centerX and the panels at 20.
	 */
	private static int titleX;
	private static int boxesX;
	/**
	 * Offset of the purple shadow drawn behind each result panel.
	 */
	private static int shadowX;
	private static int shadowY;
	/**
	 * Horizontal shift between result panels; the second panel moves by half of it and the third
	 * by all of it.
	 */
	private static int boxStagger;
	private static long countdownStart = 0L;

	// Phase of the game:
	// 1 = intro animation, 2 = tap repeatedly to fill the meter before the
	// time runs out, 3 = tapping result animation, 4 = keep the marker inside
	// the green zone, 5 = show the results, 6 = no bonus was earned
	private static byte phase = 0;

	/**
	 * Forces a full setup on the next paint and clears the total score and the confirm count, both
	 * of which a replay from the results screen keeps.
	 */
	public static void reset()
	{
		initialized = false;
		topScore = 0;
		confirmCount = 0;
	}

	private static boolean initialized;
	private static int timePassed; // Position on the progress timeline, in
									// milliseconds
	private static long timeStamp;
	/**
	 * Meter units added per tap and drained per 100 ms; these and maxSwing are set from
	 * Game.difficulty.
	 */
	private static int tapIncrement;
	private static int drainRate;
	private static int meterLevel;
	/**
	 * Half-width of the tap target band around 8000; a bonus is earned only inside it.
	 */
	private static int tapTolerance = 1000;
	private static long tapPhaseStart;
	private static int markerLevel;
	/**
	 * The hold zone is a marker strictly within targetTolerance of targetLevel, that is between
	 * 3000 and 7000 on the 0..10000 scale.
	 */
	private static int targetLevel = 5000;
	private static int targetTolerance = 2000;
	private static boolean raising;
	private static boolean lowering;
	private static long holdPhaseStart;
	/**
	 * Largest drift speed of the marker in the hold stage, in units per second.
	 */
	private static int maxSwing;
	/**
	 * Current drift speed, and the milliseconds left before a new random speed is drawn.
	 */
	private static int swingSpeed = 0;
	private static int swingTime = 0;
	/**
	 * bonus is the tapping result, tapCount the taps made while tapping, and hitTime the
	 * milliseconds spent in the zone during the hold stage.
	 */
	private static int bonus;
	private static int tapCount;
	private static int hitTime;
	private static int topScore;
	/**
	 * Number of results confirms already spent on a replay; only 0 and any other value are told
	 * apart.
	 */
	private static int confirmCount;
	private static Random random = new Random();
	/**
	 * Time pause() was called; resume() overwrites it with the paused duration.
	 */
	private static long pauseStart;
	private static boolean finishSoundPlayed = false;

	public static void paint(Graphics g)
	{
		// Setup runs again whenever reset() or the first results confirm sets initialized to
		// false.
		if (!initialized)
		{
			initialized = true;
			started = false;
			finished = false;
			countdownPending = true;
			countdownStep = 0;
			showingTitle = true;
			boxesX = titleX = 320 + Game.centerX;
			shadowX = 3;
			shadowY = 6;
			boxStagger = 40;
			introY = 0;
			// A difficulty outside 1..4 falls to the default case and keeps the previous values.
			switch (Game.difficulty)
			{
			case 1:
				tapIncrement = 800;
				drainRate = 100;
				maxSwing = 1000;
				break;
			case 2:
				tapIncrement = 600;
				drainRate = 100;
				maxSwing = 2000;
				break;
			case 3:
				tapIncrement = 600;
				drainRate = 150;
				maxSwing = 3000;
				break;
			case 4:
				tapIncrement = 600;
				drainRate = 175;
				maxSwing = 3500;
				break;
			default:
				break;
			}
			timePassed = 0;
			// The marker starts exactly on targetLevel, inside the zone.
			markerLevel = 5000;
			raising = false;
			lowering = false;
			meterLevel = 0;
			bonus = 0;
			tapCount = 0;
			hitTime = 0;

			GameResources.animation.setAnimation(0);
			GameResources.animation.restartAnimation();
			phase = 1;

			if (MusicPlayer.enabled)
			{
				MusicPlayer.pauseMusic();
				MusicPlayer.stopMusic();
				MusicPlayer.paused = false;
				MusicPlayer.loadTrack((byte) 2);
			}
			finishSoundPlayed = false;
			timeStamp = System.currentTimeMillis();
		}
		if (!started)
		{
			GameResources.animation.nextFrame();
			// Slide the countdown image in by 2 pixels per paint before the countdown is timed.
			if (introY < GameResources.countdownImage1.getHeight())
				introY += 2;
			else
			{
				if (countdownPending)
				{
					// The countdown start is recorded once, when the slide ends; resume() shifts
					// it by any pause.
					introY = GameResources.countdownImage1.getHeight();
					countdownStart = (int) System.currentTimeMillis();
					countdownPending = false;
				}
				if (!MusicPlayer.playing)
				{
					MusicPlayer.currentTrack = 2;
					MusicPlayer.updateMusic();
				}
				// Each countdown step lasts one second; after 3 s play starts and track 3 is
				// selected while the music is marked paused.
				if ((int) System.currentTimeMillis() - countdownStart < 1000L)
					countdownStep = 1;
				else if ((int) System.currentTimeMillis() - countdownStart < 2000L)
					countdownStep = 2;
				else if ((int) System.currentTimeMillis() - countdownStart < 3000L)
					countdownStep = 3;
				else
				{
					countdownStep = 4;
					started = true;
					GameResources.animation.setAnimation(1);
					if (MusicPlayer.player != null)
					{
						MusicPlayer.stopMusic();
						MusicPlayer.paused = true;
						MusicPlayer.currentTrack = 3;
					}
				}
			}
		}
		if (started)
		{
			
			// This is the time since the previous frame. timeStamp is refreshed at the end of
			// every paint and in resume(), so pauses and the countdown never count toward the
			// drain, the drift or hitTime.
			int elapsed = (int) (System.currentTimeMillis() - timeStamp);
			// Each stage change below snaps timePassed to that stage's start (650, 5650, 6220);
			// 6220 plus the 10 s hold stage gives 16220, the end used by timelineX.
			timePassed += elapsed;
			GameResources.animation.nextFrame();
			switch (phase)
			{
			case 1:
				if (GameResources.animation.isAnimationDone())
				{
					phase = 2;
					timePassed = 650;
					tapPhaseStart = System.currentTimeMillis();
					GameResources.animation.setAnimation(2);
				}
				break;
			case 2:
				
				// The drain is proportional to elapsed time and floored at 0; with drainRate 150
				// and 40 ms since the last paint the meter drops by 60.
				meterLevel = Math.max(0, meterLevel - drainRate * elapsed / 100);
				if (System.currentTimeMillis() - tapPhaseStart > 5000L)
				{
					phase = 3;
					timePassed = 5650;
					// The bonus loses 1 point per 10 units of distance from 8000, then scales with
					// tapCount. For example, a meter of 8300 after 25 taps gives (100 - 30) * 25 =
					// 1750, while a meter of 9000 gives 0.
					bonus = Math.abs(meterLevel - 8000) < tapTolerance ? 100 - Math
							.abs(meterLevel - 8000) / 10 : 0;
					bonus *= tapCount;
					GameResources.animation.setAnimation(3);

				}
				break;
			case 3:
				if (GameResources.animation.isAnimationDone())
				{
					phase = 4;
					holdPhaseStart = System.currentTimeMillis();
					timePassed = 6220;
					// With no bonus the hold stage is skipped and phase 6 plays animation 9
					// instead.
					if (bonus == 0)
					{
						phase = 6;
						GameResources.animation.setAnimation(9);
					} else
						GameResources.animation.setAnimation(4);
				}
				break;
			case 4:
				swingTime -= elapsed;
				if (swingTime <= 0)
				{
					// % binds tighter than <<, so the doubled remainder lies between -2*maxSwing +
					// 2 and 2*maxSwing - 2; its absolute value minus maxSwing gives a speed from
					// -maxSwing to maxSwing - 2.
					swingSpeed = Math.abs(random.nextInt() % maxSwing << 1) - maxSwing;
					swingTime = 1000;
				}
				// Update the marker position
				markerLevel += swingSpeed * elapsed / 1000;
				if (markerLevel < 0)
					markerLevel = 0;
				if (markerLevel > 10000)
					markerLevel = 10000;
				// While raising, move the marker up
				if (raising)
				{
					// Player input moves the marker 5000 units per second, faster than the largest
					// maxSwing (3500) set by the four difficulty cases.
					markerLevel = Math.min(10000, markerLevel + elapsed * 5000 / 1000);
				}
				if (lowering) // While lowering, move the marker down
					markerLevel = Math.max(0, markerLevel - elapsed * 5000 / 1000);
				// Only time inside the zone adds to hitTime; animation 4 shows inside and 5
				// outside, set only when the state changes.
				if (Math.abs(markerLevel - targetLevel) < targetTolerance)
				{
					hitTime += elapsed;
					if (GameResources.animation.getAnimation() != 4)
						GameResources.animation.setAnimation(4);
				} else if (GameResources.animation.getAnimation() != 5)
					GameResources.animation.setAnimation(5);
				if (System.currentTimeMillis() - holdPhaseStart > 10000L)
				{
					// hitTime * 100 / 10000 is the percentage of the 10 s hold phase spent in the
					// zone. Each jump's points are divided by 10 once before they are added to the
					// total. For example, a bonus of 1800 at 75% gives 135000 / 10 = 13500.
					topScore += bonus * (hitTime * 100 / 10000) / 10;
					phase = 5;
					GameResources.animation.restartAnimation();
					// The closing animation depends on where the marker is when time runs out, not
					// on hitTime.
					if (Math.abs(markerLevel - targetLevel) < targetTolerance)
					{
						if (GameResources.animation.getAnimation() != 8)
							GameResources.animation.setAnimation(8);
					} else
						GameResources.animation.setAnimation(6);

				}
				break;
			case 5:
				if (GameResources.animation.isAnimationDone())
				{
					
					// Animation 8 is frozen on frame 13, and animation 6 is followed by 7, before
					// the results show.
					if (GameResources.animation.getAnimation() == 8)
					{
						GameResources.animation.setFrame(13);
						GameResources.animation.stopAnimation();
					}
					if (GameResources.animation.getAnimation() == 6)
						GameResources.animation.setAnimation(7);
					finished = true;
				}
				break;
			case 6:
				if (GameResources.animation.isAnimationDone())
				{
					GameResources.animation.setAnimation(7);
					finished = true;
				}
				break;
			default:
				break;
			}
			MusicPlayer.updateMusic();
		}
		
		if (finished)
		{
			// The title slides in first; the panels slide only after a confirm hides the title.
			if (showingTitle)
			{
				if (titleX > Game.centerX)
					titleX -= Config.slideStep;
			} else
			{
				if (boxesX > 20)
					boxesX -= Config.slideStep;
			}
			// The finishing track 4 is loaded once per game.
			if (!finishSoundPlayed)
			{
				if (MusicPlayer.enabled)
				{
					MusicPlayer.pauseMusic();
					MusicPlayer.loadTrack((byte) 4);
					MusicPlayer.updateMusic();
				}
				finishSoundPlayed = true;
			}
			MusicPlayer.updateMusic();
		}
		timeStamp = System.currentTimeMillis();
		g.setColor(0xffffff);
		g.fillRect(0, 0, 320, 240);
		// The blue lower-left block is drawn only behind animations 0 to 2.
		if (GameResources.animation.getAnimation() == 0 || GameResources.animation.getAnimation() == 1
				|| GameResources.animation.getAnimation() == 2)
		{
			g.setColor(93, 93, 217);
			g.fillRect(0, Game.centerY, Game.centerX, Game.centerY);
		}
		GameResources.animation.paint(g);
		// Images are anchored at their bottom edge at introY, so the image slides down from above
		// the screen as introY grows.
		if (!started)
			if (countdownStep == 0)
				g.drawImage(GameResources.countdownImage0, Game.centerX, introY, Graphics.BOTTOM | Graphics.HCENTER);
			else if (countdownStep == 1)
				g.drawImage(GameResources.countdownImage1, Game.centerX, introY, Graphics.BOTTOM | Graphics.HCENTER);
			else if (countdownStep == 2)
				g.drawImage(GameResources.countdownImage2, Game.centerX, introY, Graphics.BOTTOM | Graphics.HCENTER);
			else if (countdownStep == 3)
				g.drawImage(GameResources.countdownImage3, Game.centerX, introY, Graphics.BOTTOM | Graphics.HCENTER);
			else if (countdownStep == 4)
				g.drawImage(GameResources.countdownImage3, Game.centerX, introY, Graphics.BOTTOM | Graphics.HCENTER);
		if (phase == 2)
		{
			// The tap meter is a 154-pixel bar from y 20 to 174; tapMeterHeight(8000) = 123 and
			// tapMeterHeight(1000) = 15 put the yellow band at y 36 with height 30.
			g.setClip(280, 20, 23, 155);
			g.setColor(0x888888);
			g.fillRect(280, 20, 22, 154);
			g.setColor(0xffff00);
			g.fillRect(280, 174 - tapMeterHeight(8000)
					- tapMeterHeight(tapTolerance),
					22, tapMeterHeight(tapTolerance) * 2);
			if (Math.abs(meterLevel - 8000) > tapTolerance)
				g.setColor(0xff8800);
			else
				g.setColor(0xff00);
			g.fillRect(280, 174 - tapMeterHeight(meterLevel),
					22, tapMeterHeight(meterLevel));
			g.setClip(0, 0, 320, 240);
			g.drawImage(GameResources.meterFrame, 280, 20,
					Graphics.TOP | Graphics.LEFT);
		}
		if (phase == 4)
		{
			// The hold meter sits 10 pixels lower; the orange band covers the whole zone (y 77,
			// height 60) and the green band its middle half (y 92, height 30).
			g.setColor(0x888888);
			g.fillRect(280, 30, 22, 154);
			g.setColor(0xff9900);
			g.fillRect(280,
					184 - holdMeterHeight(targetLevel)
							- holdMeterHeight(targetTolerance), 22,
					holdMeterHeight(targetTolerance) * 2);
			g.setColor(0xff00);
			g.fillRect(280,
					184 - holdMeterHeight(targetLevel)
							- (holdMeterHeight(targetTolerance) >> 1), 22,
					holdMeterHeight(targetTolerance));
			g.drawImage(GameResources.meterFrame, 280, 30,
					Graphics.TOP | Graphics.LEFT);
			if (Math.abs(markerLevel - targetLevel) < targetTolerance)
				g.setColor(0xff00);
			else
				g.setColor(0xff0000);
			// Arrows on both sides of the bar mark the marker height.
			int markerY = 184 - holdMeterHeight(markerLevel);
			g.fillTriangle(280, markerY, 270, markerY - 7, 270, markerY + 7);// left arrow
			g.fillTriangle(280 + 22, markerY, 280 + 22 + 10, markerY - 7, 280 
					+ 22 + 10, markerY + 7);// right arrow
		}
		// The timeline maps 16220 ms onto 280 pixels; the green tick marks the end of tapping at
		// timelineX(5650) = 97.
		if (started && !finished)
		{
			g.setColor(0xff);
			g.fillRect(16, 196, 9, 9);
			g.fillRect(296, 196, 9, 9);
			g.fillRect(20, 199, 280, 3);
			g.setColor(0xff00);
			g.fillRect(18 + timelineX(5650), 196, 5, 9);
			g.drawImage(GameResources.timelineMarker, 20 + timelineX(timePassed), 200, Graphics.BOTTOM | Graphics.HCENTER);
		}
		if (!finished)

		{
			// The pause button sits in the bottom-right corner; handlePointer tests touches
			// against its size.
			g.drawImage(GameResources.pauseButton, 320, 240, Graphics.BOTTOM | Graphics.RIGHT);
			if (phase == 2)
			{
				TextRenderer.drawText(g, 1,
						Texts.hints[5][Config.languageIndex],
						Game.centerX, Game.hintTextY, Graphics.TOP | Graphics.HCENTER,
						-1);
			}
			if (phase == 4)
			{
				g.drawImage(GameResources.hintUp,
						Game.centerX, 0, Graphics.TOP | Graphics.HCENTER);
				g.drawImage(GameResources.hintDown,
						Game.centerX, Game.centerY + Game.hintOffsetY,
						Graphics.BOTTOM | Graphics.HCENTER);
			}
		}
		if (finished)
		{
			// The results screen covers the whole game view.
			ImageTiler.drawTiled(g, GameResources.resultsBackground);
			g.drawImage(GameResources.nextButtonImage, 0, 240, Graphics.BOTTOM | Graphics.LEFT);
			if (showingTitle)
			{
				g.setColor(0x90ff00);
				// The banner is centred at y 132 and is 2 * bannerHalfHeight tall, with a lighter
				// inner band three quarters of that height.
				g.fillRect(0, 132 - Config.bannerHalfHeight, 320, Config.bannerHalfHeight << 1);
				g.setColor(0xd8ffa5);
				g.fillRect(0, 132
						- (Config.bannerHalfHeight - (Config.bannerHalfHeight >> 2)), 320,
						(Config.bannerHalfHeight << 1) - (Config.bannerHalfHeight >> 1));
				TextRenderer.drawText(g, 1, Texts.labels[0][Config.languageIndex],
						titleX, 132, Graphics.HCENTER | Graphics.VCENTER, -1);
			} else
			{
				g.setColor(0xdd1fff);
				g.fillRoundRect(boxesX + shadowX, 98 + shadowY, 320, Config.panelHeight, Config.panelRadius, Config.panelRadius);
				g.setColor(0, 0, 0);
				g.fillRoundRect(boxesX, 98, 320, Config.panelHeight, Config.panelRadius, Config.panelRadius);
				TextRenderer.drawText(g, 0,
						Texts.labels[8][Config.languageIndex] + bonus,
						boxesX + Game.panelTextX, 98 + (Config.panelHeight >> 1), Graphics.TOP | Graphics.VCENTER, -1);
				g.setColor(0xdd1fff);
				g.fillRoundRect(boxesX + (boxStagger >> 1) + shadowX, 132 + shadowY, 320,
						Config.panelHeight, Config.panelRadius, Config.panelRadius);
				g.setColor(0, 0, 0);
				g.fillRoundRect(boxesX + (boxStagger >> 1), 132, 320, Config.panelHeight, Config.panelRadius, Config.panelRadius);
				// hitTime * 100 / 10000 is the percentage of the hold stage spent in the zone;
				// 7500 ms shows 75.
				TextRenderer.drawText(g, 0,
						Texts.labels[9][Config.languageIndex] + hitTime * 100 / 10000,
						boxesX + (boxStagger >> 1) + Game.panelTextX, 132 + (Config.panelHeight >> 1), Graphics.TOP | Graphics.VCENTER,
						-1);
				g.setColor(0xdd1fff);
				g.fillRoundRect(boxesX + boxStagger + shadowX, 166 + shadowY, 320, Config.panelHeight, Config.panelRadius, Config.panelRadius);
				g.setColor(0, 0, 0);
				g.fillRoundRect(boxesX + boxStagger, 166, 320, Config.panelHeight, Config.panelRadius, Config.panelRadius);
				TextRenderer.drawText(g, 0,
						Texts.labels[3][Config.languageIndex] + topScore,
						boxesX + boxStagger + Game.panelTextX, 166 + (Config.panelHeight >> 1), Graphics.TOP | Graphics.VCENTER,
						-1);
			}
		}
	}

	/**
	 * Clears each one-shot flag it acts on, so one press counts once.
	 */
	public static void handleKeys() {
		if (phase == 2 && Game.firePressed) {
			addTap();
			Game.firePressed = false;
		}

		if (phase == 4) {
			// The marker follows the held keys on every call during the hold stage.
			raising = Game.upHeld;
			lowering = Game.downHeld;
		}

		// A pause is honoured only while play is running.
		if (Game.pauseRequested && !finished && started) {
			Game.pauseRequested = false;
			pause();
		}

		if (finished && (Game.firePressed || Game.selectPressed)) {
			Game.selectPressed = false;
			Game.firePressed = false;

			// A confirm is ignored until the current element has finished sliding in.
			if (showingTitle) {
				if (titleX <= Game.centerX) {
					showingTitle = false;
				}
			} else if (boxesX <= 20) {
				// The first confirm replays the whole game by re-initializing. topScore and
				// confirmCount survive that, so the second confirm leaves for the state chosen by
				// Game.resultMode.
				if (confirmCount == 0) {
					confirmCount++;
					initialized = false;
					return;
				}

				// The second confirm leaves for screen 36 or 37 or 45, chosen by Game.resultMode
				// and, for mode 27, by how many entries GameResources.frameOrder holds.
				switch (Game.resultMode) {
				case 26:
					Game.screenId = 36;
					MusicPlayer.pauseMusic();
					MusicPlayer.stopMusic();

					break;
				case 27:
					if (GameResources.frameOrder.length > 1) {
						Game.screenId = 37;
						MenuScreens.phase = 1;
					} else
						Game.screenId = 45;
					MusicPlayer.pauseMusic();
					MusicPlayer.stopMusic();
					
					break;
				default:
					break;
				}
				GameResources.releaseImages();
				GameResources.resetKeys();
			}
		}
		
	}

	/**
	 * Adds tapIncrement capped at 10000 and counts the tap for the bonus multiplier.
	 */
	private static void addTap() {
		meterLevel = Math.min(meterLevel + tapIncrement, 10000);
		tapCount++;
	}

	/**
	 * Touch input: a touch with touchState 1 taps or confirms, and a held pointer steers the
	 * marker.
	 */
	public static void handlePointer() {
		if (phase == 2 && Game.touchState == 1) {
			addTap();
		}

		if (phase == 4 && Game.pointerDown) {
			// Touching the upper half (touchY up to centerY) raises the marker; the lower half
			// lowers it.
			raising = Game.touchY <= Game.centerY;
			lowering = Game.touchY > Game.centerY;
		}
		// A touch on the pause button only requests the pause; handleKeys carries it out once play
		// has started.
		if (!finished && Game.touchState == 1 && Game.touchX > 320 - GameResources.pauseButton.getWidth()
				&& Game.touchY > 240 - GameResources.pauseButton.getHeight())
			Game.pauseRequested = true;
		// Same confirm sequence as handleKeys.
		if (finished && Game.touchState == 1) {
			if (showingTitle) {
				if (titleX <= Game.centerX) {
					showingTitle = false;
				}
			} else if (boxesX <= 20) {
				if (confirmCount == 0) {
					confirmCount++;
					initialized = false;
					return;
				}

				switch (Game.resultMode) {
				case 26:
					Game.screenId = 36;
					MusicPlayer.pauseMusic();
					MusicPlayer.stopMusic();
					break;
				case 27:
					if (GameResources.frameOrder.length > 1) {
						Game.screenId = 37;
						MenuScreens.phase = 1;
					} else
						Game.screenId = 45;
					MusicPlayer.pauseMusic();
					MusicPlayer.stopMusic();

					break;
				default:
					break;
				}
				GameResources.releaseImages();
				GameResources.resetKeys();
			}
		}
	}

	/**
	 * Switches to screen 40 and records when the pause began; resume() relies on this value.
	 */
	public static void pause() {
		Game.screenId = 40;
		Game.paused = true;
		GameResources.releaseImages();
		GameResources.resetKeys();
		pauseStart = System.currentTimeMillis();
	}

	public static void resume() {
		Game.paused = false;
		// Shift every running timer by the time spent paused
		pauseStart = System.currentTimeMillis() - pauseStart;
		countdownStart += pauseStart;
		tapPhaseStart += pauseStart;
		holdPhaseStart += pauseStart;
		// Resetting timeStamp keeps the first paint after resuming from counting the pause as
		// elapsed time.
		timeStamp = System.currentTimeMillis();
	}

	/**
	 * Clamps to 0..10000 and scales to the 154-pixel bar; 8000 gives 123.
	 */
	private static int tapMeterHeight(int level) {
		if (level > 10000)
			level = 10000;
		if (level < 0)
			level = 0;
		return level * 154 / 10000;
	}

	/**
	 * Same scale for the hold meter; targetLevel 5000 gives 77.
	 */
	private static int holdMeterHeight(int level) {
		if (level > 10000)
			level = 10000;
		if (level < 0)
			level = 0;
		return level * 154 / 10000;
	}

	/**
	 * Clamps to the 0..16220 ms timeline and scales it to 280 pixels.
	 */
	private static int timelineX(int time) {
		if (time > 16220)
			time = 16220;
		if (time < 0)
			time = 0;
		return time * 280 / 16220;
	}
}
