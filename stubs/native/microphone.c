/*
 * Stand-in for the microphone and pitch detection of the app's native audio library
 * (libquaritor-android-native): the JNI side of the external funs in
 * com.quaritor.learn.violin.music.components.ArrangementFrequencyEventService.
 *
 * The microphone is a WAV file named by the Java system property "quaritor.mic.wav"
 * (e.g. -Dquaritor.mic.wav=/path/tone.wav, or System.setProperty before the engine starts); it is
 * read each time ndkInitEngine runs. PCM 8/16/24/32-bit or 32-bit float, any rate; channels are
 * averaged to mono. While the engine runs the file plays like a live input: the read position
 * follows the wall clock at the file's sample rate and wraps at the end (the file loops). With no
 * property or an unreadable file the microphone hears silence.
 *
 * ndkGetFrequency runs YIN pitch detection on the last 2048 samples before the read position and
 * returns the frequency in Hz, or -1 when the engine is stopped, the frame is silent or has no
 * clear pitch. ndkStartRecording(path) / ndkStopRecording write what the microphone read in
 * between to that path as a 16-bit mono PCM WAV.
 */
#include <jni.h>
#include <math.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#define MIC_FRAME 2048
#define MIC_DEFAULT_RATE 44100
#define YIN_THRESHOLD 0.15
#define SILENCE_RMS 0.01

static pthread_mutex_t mic_lock = PTHREAD_MUTEX_INITIALIZER;
static float *mic_samples;
static long mic_count;
static int mic_rate = MIC_DEFAULT_RATE;
static int mic_running;
static double mic_started_at;
static long mic_base_position;
static int mic_recording;
static long mic_record_from;
static char mic_record_path[4096];

static double mic_now(void) {
    struct timespec ts;
    clock_gettime(CLOCK_MONOTONIC, &ts);
    return ts.tv_sec + ts.tv_nsec * 1e-9;
}

/* Absolute samples read since the file was loaded (not wrapped). Call with mic_lock held. */
static long mic_position(void) {
    if (!mic_running) return mic_base_position;
    return mic_base_position + (long) ((mic_now() - mic_started_at) * mic_rate);
}

static uint32_t le32(const unsigned char *p) { return p[0] | p[1] << 8 | p[2] << 16 | (uint32_t) p[3] << 24; }
static uint16_t le16(const unsigned char *p) { return (uint16_t) (p[0] | p[1] << 8); }

/* Reads a RIFF/WAVE file into mono floats in [-1, 1]; returns 0 on success. */
static int mic_load_wav(const char *path, float **out, long *count, int *rate) {
    FILE *f = fopen(path, "rb");
    if (!f) return -1;
    fseek(f, 0, SEEK_END);
    long size = ftell(f);
    fseek(f, 0, SEEK_SET);
    unsigned char *buf = malloc(size > 0 ? size : 1);
    if (!buf || fread(buf, 1, size, f) != (size_t) size) { fclose(f); free(buf); return -1; }
    fclose(f);
    if (size < 12 || memcmp(buf, "RIFF", 4) || memcmp(buf + 8, "WAVE", 4)) { free(buf); return -1; }
    int format = 0, channels = 0, bits = 0;
    long sr = 0;
    const unsigned char *data = NULL;
    long data_size = 0;
    for (long at = 12; at + 8 <= size;) {
        long chunk = le32(buf + at + 4);
        const unsigned char *body = buf + at + 8;
        if (chunk > size - at - 8) chunk = size - at - 8;
        if (!memcmp(buf + at, "fmt ", 4) && chunk >= 16) {
            format = le16(body);
            channels = le16(body + 2);
            sr = le32(body + 4);
            bits = le16(body + 14);
            if (format == 0xFFFE && chunk >= 26) format = le16(body + 24);
        } else if (!memcmp(buf + at, "data", 4)) {
            data = body;
            data_size = chunk;
        }
        at += 8 + chunk + (chunk & 1);
    }
    int bytes = bits / 8;
    if (!data || channels < 1 || sr <= 0 || bytes < 1 || bytes > 4 || (format != 1 && format != 3)
        || (format == 3 && bits != 32)) { free(buf); return -1; }
    long frames = data_size / (bytes * channels);
    float *s = malloc(sizeof(float) * (frames > 0 ? frames : 1));
    if (!s) { free(buf); return -1; }
    for (long i = 0; i < frames; i++) {
        double sum = 0;
        for (int c = 0; c < channels; c++) {
            const unsigned char *p = data + (i * channels + c) * bytes;
            double v;
            if (format == 3) { float fv; memcpy(&fv, p, 4); v = fv; }
            else if (bytes == 1) v = (p[0] - 128) / 128.0;
            else if (bytes == 2) v = (int16_t) le16(p) / 32768.0;
            else if (bytes == 3) v = ((int32_t) ((uint32_t) p[0] << 8 | (uint32_t) p[1] << 16 | (uint32_t) p[2] << 24) >> 8) / 8388608.0;
            else v = (int32_t) le32(p) / 2147483648.0;
            sum += v;
        }
        s[i] = (float) (sum / channels);
    }
    free(buf);
    *out = s;
    *count = frames;
    *rate = (int) sr;
    return 0;
}

/* YIN (de Cheveigné and Kawahara): the lag whose cumulative-mean-normalised difference first dips
 * below the threshold, refined by parabolic interpolation. */
static double mic_yin(const float *x, int n, int rate) {
    double energy = 0;
    for (int i = 0; i < n; i++) energy += (double) x[i] * x[i];
    if (n < 4 || sqrt(energy / n) < SILENCE_RMS) return -1;
    int w = n / 2;
    double *d = malloc(sizeof(double) * w);
    if (!d) return -1;
    double running = 0;
    d[0] = 1;
    for (int tau = 1; tau < w; tau++) {
        double sum = 0;
        for (int j = 0; j < w; j++) {
            double delta = x[j] - x[j + tau];
            sum += delta * delta;
        }
        running += sum;
        d[tau] = running > 0 ? sum * tau / running : 1;
    }
    int tau = -1;
    for (int t = 2; t < w; t++) {
        if (d[t] < YIN_THRESHOLD) {
            while (t + 1 < w && d[t + 1] < d[t]) t++;
            tau = t;
            break;
        }
    }
    double lag = tau;
    if (tau > 0 && tau + 1 < w) {
        double s0 = d[tau - 1], s1 = d[tau], s2 = d[tau + 1];
        double denom = 2 * (2 * s1 - s2 - s0);
        if (denom != 0) lag = tau + (s2 - s0) / denom;
    }
    free(d);
    return tau < 0 || lag <= 0 ? -1 : rate / lag;
}

static void mic_write_wav(const char *path, long from, long to) {
    FILE *f = fopen(path, "wb");
    if (!f) return;
    long frames = to > from ? to - from : 0;
    uint32_t data = (uint32_t) (frames * 2), rate = (uint32_t) mic_rate;
    unsigned char h[44] = "RIFF\0\0\0\0WAVEfmt \x10\0\0\0\x01\0\x01\0\0\0\0\0\0\0\0\0\x02\0\x10\0data";
    uint32_t riff = 36 + data, byte_rate = rate * 2;
    memcpy(h + 4, &riff, 4);
    memcpy(h + 24, &rate, 4);
    memcpy(h + 28, &byte_rate, 4);
    memcpy(h + 40, &data, 4);
    fwrite(h, 1, 44, f);
    for (long i = from; i < to; i++) {
        float v = mic_count > 0 ? mic_samples[i % mic_count] : 0;
        int16_t s = (int16_t) lrintf(fmaxf(-1.f, fminf(1.f, v)) * 32767);
        fwrite(&s, 2, 1, f);
    }
    fclose(f);
}

static const char *strip_file_scheme(const char *path) {
    return strncmp(path, "file://", 7) == 0 ? path + 7 : path;
}

JNIEXPORT void JNICALL
Java_com_quaritor_learn_violin_music_components_ArrangementFrequencyEventService_ndkInitEngine(
        JNIEnv *env, jobject self, jboolean focused) {
    (void) self; (void) focused;
    float *samples = NULL;
    long count = 0;
    int rate = MIC_DEFAULT_RATE;
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    jstring key = (*env)->NewStringUTF(env, "quaritor.mic.wav");
    jstring value = (jstring) (*env)->CallStaticObjectMethod(env, system, get, key);
    if (value) {
        const char *path = (*env)->GetStringUTFChars(env, value, NULL);
        if (mic_load_wav(path, &samples, &count, &rate) != 0) fprintf(stderr, "microphone stand-in: cannot read WAV %s\n", path);
        (*env)->ReleaseStringUTFChars(env, value, path);
    }
    pthread_mutex_lock(&mic_lock);
    free(mic_samples);
    mic_samples = samples;
    mic_count = count;
    mic_rate = rate;
    mic_base_position = 0;
    mic_started_at = mic_now();
    pthread_mutex_unlock(&mic_lock);
}

JNIEXPORT void JNICALL
Java_com_quaritor_learn_violin_music_components_ArrangementFrequencyEventService_ndkStartEngine(JNIEnv *env, jobject self) {
    (void) env; (void) self;
    pthread_mutex_lock(&mic_lock);
    if (!mic_running) {
        mic_started_at = mic_now();
        mic_running = 1;
    }
    pthread_mutex_unlock(&mic_lock);
}

JNIEXPORT void JNICALL
Java_com_quaritor_learn_violin_music_components_ArrangementFrequencyEventService_ndkStopEngine(JNIEnv *env, jobject self) {
    (void) env; (void) self;
    pthread_mutex_lock(&mic_lock);
    mic_base_position = mic_position();
    mic_running = 0;
    pthread_mutex_unlock(&mic_lock);
}

JNIEXPORT jdouble JNICALL
Java_com_quaritor_learn_violin_music_components_ArrangementFrequencyEventService_ndkGetFrequency(JNIEnv *env, jobject self) {
    (void) env; (void) self;
    float frame[MIC_FRAME];
    int n, rate;
    pthread_mutex_lock(&mic_lock);
    if (!mic_running || mic_count == 0) {
        pthread_mutex_unlock(&mic_lock);
        return -1;
    }
    n = mic_count < MIC_FRAME ? (int) mic_count : MIC_FRAME;
    long end = mic_position();
    for (int i = 0; i < n; i++) {
        long at = ((end - n + i) % mic_count + mic_count) % mic_count;
        frame[i] = mic_samples[at];
    }
    rate = mic_rate;
    pthread_mutex_unlock(&mic_lock);
    return mic_yin(frame, n, rate);
}

JNIEXPORT void JNICALL
Java_com_quaritor_learn_violin_music_components_ArrangementFrequencyEventService_ndkStartRecording(
        JNIEnv *env, jobject self, jstring path) {
    (void) self;
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    pthread_mutex_lock(&mic_lock);
    snprintf(mic_record_path, sizeof mic_record_path, "%s", strip_file_scheme(p));
    mic_record_from = mic_position();
    mic_recording = 1;
    pthread_mutex_unlock(&mic_lock);
    (*env)->ReleaseStringUTFChars(env, path, p);
}

JNIEXPORT void JNICALL
Java_com_quaritor_learn_violin_music_components_ArrangementFrequencyEventService_ndkStopRecording(JNIEnv *env, jobject self) {
    (void) env; (void) self;
    pthread_mutex_lock(&mic_lock);
    if (mic_recording) {
        mic_write_wav(mic_record_path, mic_record_from, mic_position());
        mic_recording = 0;
    }
    pthread_mutex_unlock(&mic_lock);
}
