/*
 * Stand-in for the speaker side of the app's native audio library (libquaritor-android-native):
 * the JNI side of the external funs in com.quaritor.learn.violin.music.components.AudioOutputEngine.
 *
 * No sound is made. It accepts every call and keeps the state a real output would: the stream
 * settings, whether the stream runs, the metronome file and the ticks played, and the backing
 * track with its play position. The position advances with the wall clock while the track plays,
 * holds while it is paused, and goes back to the start on load and on restart.
 * setupBacktrackFromFileNative reports whether the file can be read, as a decode would.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <string.h>
#include <time.h>

static pthread_mutex_t out_lock = PTHREAD_MUTEX_INITIALIZER;
static int out_sample_rate = 48000;
static int out_frames_per_burst = 192;
static int out_initialized;
static int out_stream_running;
static char out_metronome[1024];
static long out_ticks;
static char out_backtrack[4096];
static int out_backtrack_playing;
static double out_backtrack_position; /* seconds into the track */
static double out_backtrack_since;

static double out_now(void) {
    struct timespec ts;
    clock_gettime(CLOCK_MONOTONIC, &ts);
    return ts.tv_sec + ts.tv_nsec * 1e-9;
}

/* Folds the time played so far into the position. Call with out_lock held. */
static void out_settle(void) {
    double now = out_now();
    if (out_backtrack_playing) out_backtrack_position += now - out_backtrack_since;
    out_backtrack_since = now;
}

static void out_set_playing(int playing) {
    pthread_mutex_lock(&out_lock);
    out_settle();
    out_backtrack_playing = playing && out_backtrack[0] != 0;
    pthread_mutex_unlock(&out_lock);
}

#define OUT_FN(name) Java_com_quaritor_learn_violin_music_components_AudioOutputEngine_##name

JNIEXPORT void JNICALL OUT_FN(setDefaultStreamValuesNative)(JNIEnv *env, jobject self, jint rate, jint burst) {
    (void) env; (void) self;
    pthread_mutex_lock(&out_lock);
    out_sample_rate = rate;
    out_frames_per_burst = burst;
    pthread_mutex_unlock(&out_lock);
}

JNIEXPORT void JNICALL OUT_FN(initAudioEngineNative)(JNIEnv *env, jobject self) {
    (void) env; (void) self;
    pthread_mutex_lock(&out_lock);
    out_initialized = 1;
    pthread_mutex_unlock(&out_lock);
}

JNIEXPORT jboolean JNICALL OUT_FN(setupMetronomeNative)(JNIEnv *env, jobject self, jstring name, jobject assets) {
    (void) self; (void) assets;
    const char *n = (*env)->GetStringUTFChars(env, name, NULL);
    pthread_mutex_lock(&out_lock);
    snprintf(out_metronome, sizeof out_metronome, "%s", n);
    pthread_mutex_unlock(&out_lock);
    (*env)->ReleaseStringUTFChars(env, name, n);
    return JNI_TRUE;
}

JNIEXPORT void JNICALL OUT_FN(startStreamNative)(JNIEnv *env, jobject self) {
    (void) env; (void) self;
    pthread_mutex_lock(&out_lock);
    out_stream_running = 1;
    pthread_mutex_unlock(&out_lock);
}

JNIEXPORT void JNICALL OUT_FN(stopStreamNative)(JNIEnv *env, jobject self) {
    (void) env; (void) self;
    pthread_mutex_lock(&out_lock);
    out_stream_running = 0;
    pthread_mutex_unlock(&out_lock);
}

JNIEXPORT void JNICALL OUT_FN(playMetronomeNative)(JNIEnv *env, jobject self) {
    (void) env; (void) self;
    pthread_mutex_lock(&out_lock);
    out_ticks++;
    pthread_mutex_unlock(&out_lock);
}

JNIEXPORT jboolean JNICALL OUT_FN(setupBacktrackFromFileNative)(JNIEnv *env, jobject self, jstring path) {
    (void) self;
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    FILE *f = fopen(p, "rb");
    int readable = f != NULL && fgetc(f) != EOF;
    if (f) fclose(f);
    pthread_mutex_lock(&out_lock);
    snprintf(out_backtrack, sizeof out_backtrack, "%s", readable ? p : "");
    out_backtrack_playing = 0;
    out_backtrack_position = 0;
    pthread_mutex_unlock(&out_lock);
    (*env)->ReleaseStringUTFChars(env, path, p);
    return readable ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT void JNICALL OUT_FN(startBackTrackNative)(JNIEnv *env, jobject self) {
    (void) env; (void) self;
    out_set_playing(1);
}

JNIEXPORT void JNICALL OUT_FN(resumeBackTrackNative)(JNIEnv *env, jobject self) {
    (void) env; (void) self;
    out_set_playing(1);
}

JNIEXPORT void JNICALL OUT_FN(pauseBackTrackNative)(JNIEnv *env, jobject self) {
    (void) env; (void) self;
    out_set_playing(0);
}

JNIEXPORT void JNICALL OUT_FN(restartBackTrackNative)(JNIEnv *env, jobject self) {
    (void) env; (void) self;
    pthread_mutex_lock(&out_lock);
    out_backtrack_playing = 0;
    out_backtrack_position = 0;
    pthread_mutex_unlock(&out_lock);
}
