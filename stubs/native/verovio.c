/*
 * Stand-in for the Verovio engraver inside the app's native library (libquaritor-android-native):
 * the JNI side of the external funs in com.quaritor.learn.violin.music.model.Verovio.
 *
 * It does not engrave. setupVerovioForFileAt_native reads the MusicXML file and lists its
 * <note> elements in document order; loadSVGWithOptions_native returns an SVG shaped like
 * Verovio's (an outer svg, an inner svg.definition-scale whose first child is the page-margin
 * group, then one g.measure per measure) holding one element per note in that order:
 * g.note for a pitched note, g.rest for a rest and g.mRest for a whole-measure rest, with ids
 * note-N, rest-N and mrest-N (N counts every note element from 0). The sheet-music page reads
 * these ids and boxes through querySelectorAll('.note,.rest,.mRest'), so the N-th element is
 * the N-th note of the exercise. Elements are laid out left to right in lines filling the page
 * width given in the options. Returns null when no file has been set up.
 */
#include <jni.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

enum { VRV_NOTE, VRV_REST, VRV_MREST, VRV_MEASURE };

static pthread_mutex_t vrv_lock = PTHREAD_MUTEX_INITIALIZER;
static char *vrv_items; /* one kind per note element or measure start, in document order */
static int vrv_item_count = -1;

typedef struct { char *s; size_t len, cap; } vrv_buf;

static void vrv_append(vrv_buf *b, const char *fmt, ...) {
    va_list ap;
    for (;;) {
        va_start(ap, fmt);
        int n = vsnprintf(b->s ? b->s + b->len : NULL, b->s ? b->cap - b->len : 0, fmt, ap);
        va_end(ap);
        if (n < 0) return;
        if (b->s && b->len + n < b->cap) { b->len += n; return; }
        size_t cap = (b->cap + n + 1) * 2;
        char *s = realloc(b->s, cap);
        if (!s) return;
        b->s = s;
        b->cap = cap;
    }
}

/* True when text at p opens the tag name (followed by a space, '>' or '/'). */
static int vrv_opens(const char *p, const char *name) {
    size_t n = strlen(name);
    if (p[0] != '<' || strncmp(p + 1, name, n) != 0) return 0;
    char c = p[1 + n];
    return c == ' ' || c == '>' || c == '/' || c == '\t' || c == '\n' || c == '\r';
}

static char *vrv_scan(const char *xml, int *count) {
    size_t cap = 64;
    int n = 0;
    char *items = malloc(cap);
    for (const char *p = strchr(xml, '<'); p && items; p = strchr(p + 1, '<')) {
        int kind;
        if (vrv_opens(p, "measure")) {
            kind = VRV_MEASURE;
        } else if (vrv_opens(p, "note")) {
            const char *end = strstr(p, "</note>");
            const char *tag_end = strchr(p, '>');
            if (tag_end && tag_end[-1] == '/') end = tag_end;
            if (!end) end = p + strlen(p);
            kind = VRV_NOTE;
            for (const char *q = p + 1; q < end; q++) {
                if (*q == '<' && vrv_opens(q, "rest")) {
                    const char *rest_end = strchr(q, '>');
                    const char *m = strstr(q, "measure=\"yes\"");
                    kind = m && rest_end && m < rest_end ? VRV_MREST : VRV_REST;
                    break;
                }
            }
        } else {
            continue;
        }
        if ((size_t) n == cap) {
            char *grown = realloc(items, cap *= 2);
            if (!grown) { free(items); return NULL; }
            items = grown;
        }
        items[n++] = (char) kind;
    }
    *count = n;
    return items;
}

static double vrv_option(const char *json, const char *key, double fallback) {
    char quoted[64];
    snprintf(quoted, sizeof quoted, "\"%s\":", key);
    const char *at = strstr(json, quoted);
    return at ? strtod(at + strlen(quoted), NULL) : fallback;
}

#define VRV_FN(name) Java_com_quaritor_learn_violin_music_model_Verovio_##name

JNIEXPORT jboolean JNICALL VRV_FN(init_1native)(JNIEnv *env, jobject self, jstring dir) {
    (void) env; (void) self; (void) dir;
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL VRV_FN(setupVerovioForFileAt_1native)(JNIEnv *env, jobject self, jstring path) {
    (void) self;
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    FILE *f = fopen(strncmp(p, "file://", 7) == 0 ? p + 7 : p, "rb");
    (*env)->ReleaseStringUTFChars(env, path, p);
    if (!f) return JNI_FALSE;
    fseek(f, 0, SEEK_END);
    long size = ftell(f);
    fseek(f, 0, SEEK_SET);
    char *xml = malloc(size + 1);
    if (!xml || fread(xml, 1, size, f) != (size_t) size) { fclose(f); free(xml); return JNI_FALSE; }
    fclose(f);
    xml[size] = 0;
    int count = 0;
    char *items = vrv_scan(xml, &count);
    free(xml);
    if (!items) return JNI_FALSE;
    pthread_mutex_lock(&vrv_lock);
    free(vrv_items);
    vrv_items = items;
    vrv_item_count = count;
    pthread_mutex_unlock(&vrv_lock);
    return JNI_TRUE;
}

JNIEXPORT jstring JNICALL VRV_FN(loadSVGWithOptions_1native)(JNIEnv *env, jobject self, jstring options) {
    (void) self;
    const char *json = (*env)->GetStringUTFChars(env, options, NULL);
    double page_width = vrv_option(json, "pageWidth", 2100);
    double scale = vrv_option(json, "scale", 100);
    double margin_left = vrv_option(json, "pageMarginLeft", 25);
    double margin_top = vrv_option(json, "pageMarginTop", 160);
    (*env)->ReleaseStringUTFChars(env, options, json);
    if (scale <= 0) scale = 100;

    pthread_mutex_lock(&vrv_lock);
    if (vrv_item_count < 0) {
        pthread_mutex_unlock(&vrv_lock);
        return NULL;
    }
    const double step = 270, line_height = 900, head_w = 180, head_h = 140;
    int per_line = (int) ((page_width - 2 * margin_left) / step);
    if (per_line < 1) per_line = 1;
    int elements = 0;
    for (int i = 0; i < vrv_item_count; i++) elements += vrv_items[i] != VRV_MEASURE;
    int lines = elements / per_line + 1;
    double height = margin_top + lines * line_height;

    vrv_buf b = {0};
    vrv_append(&b, "<svg xmlns=\"http://www.w3.org/2000/svg\" xmlns:xlink=\"http://www.w3.org/1999/xlink\" "
                   "version=\"1.1\" width=\"%.0fpx\" height=\"%.0fpx\">"
                   "<svg class=\"definition-scale\" color=\"black\" viewBox=\"0 0 %.0f %.0f\">"
                   "<g class=\"page-margin\" transform=\"translate(%.0f, %.0f)\">",
               page_width * scale / 100, height * scale / 100, page_width, height, margin_left, margin_top);
    int n = 0, measure = 0, open = 0;
    for (int i = 0; i < vrv_item_count; i++) {
        int kind = vrv_items[i];
        if (kind == VRV_MEASURE || !open) {
            if (open) vrv_append(&b, "</g>");
            vrv_append(&b, "<g id=\"measure-%d\" class=\"measure\">", measure++);
            open = 1;
            if (kind == VRV_MEASURE) continue;
        }
        double x = (n % per_line) * step + head_w, y = (n / per_line) * line_height + line_height / 2;
        if (kind == VRV_NOTE)
            vrv_append(&b, "<g id=\"note-%d\" class=\"note\"><ellipse cx=\"%.0f\" cy=\"%.0f\" rx=\"%.0f\" ry=\"%.0f\"/></g>",
                       n, x, y, head_w / 2, head_h / 2);
        else
            vrv_append(&b, "<g id=\"%s-%d\" class=\"%s\"><rect x=\"%.0f\" y=\"%.0f\" width=\"%.0f\" height=\"%.0f\"/></g>",
                       kind == VRV_REST ? "rest" : "mrest", n, kind == VRV_REST ? "rest" : "mRest",
                       x - head_w / 2, y - head_h / 2, head_w, head_h);
        n++;
    }
    if (open) vrv_append(&b, "</g>");
    pthread_mutex_unlock(&vrv_lock);
    vrv_append(&b, "</g></svg></svg>");
    jstring svg = b.s ? (*env)->NewStringUTF(env, b.s) : NULL;
    free(b.s);
    return svg;
}
