/*
 * Holds the game's audio: a SoundPool that initSounds makes and an optional theme MediaPlayer. The
 * action methods pause or resume these by numeric code, and cleanup releases them. Either field
 * may be null, and every method checks for that before use.
 */
package com.fenvono.framework;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

/**
 * Sound of the game: a SoundPool for its sounds and a MediaPlayer for its theme, when one plays.
 */
public class MassAudio {

	MassAndroidActivity activity_;

	SoundPool soundPool_;
	MediaPlayer themePlayer_;

	public MassAudio(MassAndroidActivity activity) {
		activity_ = activity;
	}

	public void initSounds(Context context, int maxStreams) {
		// Sounds go to the music stream, so the media volume controls them.
		soundPool_ = new SoundPool(maxStreams, AudioManager.STREAM_MUSIC, 0);
	}

	/**
	 * 1 pauses the theme, 2 resumes it.
	 */
	public void androidThemePlayerAction(int action) {
		if(themePlayer_ != null) {
			if(action == 1) {
				themePlayer_.pause();
			} else if(action == 2) {
				themePlayer_.start();
			}
		}
	}

	/**
	 * 2 pauses every sound stream.
	 */
	public void androidSoundManagerAction(int action) {
		if(soundPool_ != null && action == 2) {
			soundPool_.autoPause();
		}
	}

	public void cleanup() {
		if(themePlayer_ != null) {
			themePlayer_.release();
			// Nulled after release, so a second cleanup or a later action call skips the released
			// player instead of using it.
			themePlayer_ = null;
		}
		if(soundPool_ != null) {
			soundPool_.release();
			soundPool_ = null;
		}
	}
}
