package de.talritor.grm;

/**
 * Game tuning values and store links. Most fields are final; only debugMode and cheatsEnabled can
 * change at run time.
 */
public class GRMConfig {
	/** The store whose links the game opens */
	public enum Market { Google, Amazon, AndroidPit }

	/** Collision category of the ball and of the track that holds it */
	public static final short CATEGORY_BALL = 1;
	public static final float TRACK_DENSITY = 1f;
	public static final float TRACK_FRICTION = 1f;
	/** Half the height of the drawn track band; the walls sit just outside it */
	public static final float MAX_HEIGHT = 2f;
	public static final float WALL_OFFSET = 0.5f;
	/** Sections 1 to this count show their tutorial markers */
	public static final int TUTORIAL_SECTION_COUNT = 2;
	/** Distance between height samples, equal to MeshBuilder.buildStrip's column spacing */
	public static final float SPLINE_MIN_STEP_SIZE = 0.1f;
	/** Width of one track mesh: one mesh per world unit */
	public static final float SPLINE_SEGMENT_LENGTH = 1f;
	public static final float FLAG_SIZE = 0.2f;
	public static final float TUTORIAL_RENDER_HEIGHT = 0.3f;
	public static final float TUTORIAL_TEXT_DISPLAY_DISTANCE = 1f;
	public static final float METER = 1f;

	public static final String MARKET_URL_PREFIX = "market://details?id=";
	public static final String AMAZON_URL_PREFIX = "http://www.amazon.com/gp/mas/dl/android?p=";
	public static final String ANDROIDPIT_URL_PREFIX = "http://www.androidpit.com/en/android/market/apps/app/";
	public static final String PLAY_URL_PREFIX = "https://play.google.com/store/apps/details?id=";

    /**
     * Fixed at compile time. With Google, neither URL builder ever takes the Amazon or AndroidPit
     * branch.
     */
    public static final Market market = Market.Google;
	
	/**
	 * Held as a string, so callers have to parse it to get a count.
	 */
	public final String levelCount = "15";
	
	public boolean debugMode = false;
	
	/** The shared preferences key used for the user identifier */
	public final String userIdKey = "Naming_UserID";

	public final boolean soundEnabled = false;
	
	public final boolean musicEnabled = false;
	
	public final boolean vibrationEnabled = false;

	public final boolean tutorialEnabled = false;
	
	public final boolean adsEnabled = false;
	
	public final float initialZoom = 1.0f;
	
	public final float maxZoom = 5.0f;
	
	public final float zoomStep = 0.2f;
	
	public final float zoomSpeed = 1.1f;
	
	public final float scrollSpeed = 0.03f;
	
	public final float scrollDamping = 0.045f;
	
	public final float gravityScale = 0.4f;
	
	public final float jumpForce = 0.7f;

	public final float moveSpeed = 0.4f;
	
	public final float spawnInterval = 4;
	
	public final float spawnRange = 1.9f;

	public final float hitRadius = 0.5f;
	
	public final float fadeRate = 0.2f;
	
	public final float fadeMin = 0.1f;
	
	public final float pulseRate = 2.0f;
	
	public final float pulseRange = 10.0f;
	
	public final float smoothFactor = 0.125f;

	public final float shakeAmount = 0.3f;
	
	public final float shakeDuration = 5f;
	
	public final float timeLimit = 1.0f;
	
	public final float minOffset = 0.0f;
	
	/**
	 * Both offsets are 0, so the range they span is empty.
	 */
	public final float maxOffset = 0.0f;
	
	public final int startLives = 1;
	
	public final int maxLives = 2;
	
	public final boolean shareEnabled = true;
	
	public final float bonusRatio = 0.1f;
	
	public final boolean hardMode = false;
	
	public final float saveInterval = 30;
	
	public final String saveFolder = "../tmpnuts4";
	
	public final float autoSaveTime = 30;

	public boolean cheatsEnabled = false;

	public final float minSpeed = 3.0f;

	public final float maxSpeed = 7.0f;

	public final float maxDistance = 15.0f;	
	
	/** Store link for the configured market; Google uses the market:// scheme */
	public static String buildStoreUrl(final String packageName) {
		final String result;
		switch (market) {
			case Amazon:
				result = AMAZON_URL_PREFIX + packageName;
				break;
			case AndroidPit:
				result = ANDROIDPIT_URL_PREFIX + packageName;
				break;
			default:
				result = MARKET_URL_PREFIX + packageName;
				break;
		}
		return result;
	}
	
	/** Store link for the configured market; Google uses the web address */
	public static String buildDefaultStoreUrl(final String packageName) {
		final String result;
		switch (market) {
			case Amazon:
				result = AMAZON_URL_PREFIX + packageName;
				break;
			case AndroidPit:
				result = ANDROIDPIT_URL_PREFIX + packageName;
				break;
			default:
				result = PLAY_URL_PREFIX + packageName;
				break;
		}
		return result;
	}
	
}
