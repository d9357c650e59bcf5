package bradezo.dino.coloring;

/**
 * Application identity and the exit flag: Open sets both at launch, Start sets isExit on Back so
 * Open closes when it comes to the front again.
 */
public class AppData {
	public static String appID;
	/**
	 * This is static, so the flag lasts only as long as the process does.
	 */
	public static boolean isExit;
}
