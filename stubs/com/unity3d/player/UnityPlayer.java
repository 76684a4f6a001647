// Stand-in for Unity's UnityPlayer (the engine that loads this plug-in): prints each message sent to the game.
package com.unity3d.player;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer {
	/** Each message sent, as "gameObject method message". */
	public static final List<String> messages = new CopyOnWriteArrayList<String>();

	public static void UnitySendMessage(String gameObject, String method, String message) {
		String line = gameObject + " " + method + " " + message;
		// Only records it; Unity invokes the game object's method.
		messages.add(line);
		System.out.println("UnitySendMessage " + line);
	}
}
