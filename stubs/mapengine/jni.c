/*
 * Stand-in for the native scenic-map engine (libjni.so) that com.dalnovio.util.jni wraps. The real
 * engine is a renderer and map downloader that can't be had here. This one answers the natives
 * the Java side calls from a small sample file, scenes.txt, which the build copies next to this
 * library: the scenic areas' names, map sizes, levels and bounds, and the facilities on their
 * maps. Tiles are plain placeholder images (PNG). Like the engine, it hands its data back through
 * the Java callbacks the app waits for, made inside the native call (Imagestate, jnisetprogress;
 * they nest, so nothing here is held across a callback). A map download runs on a thread of its
 * own, reports through jnisetprogress.setprogress and keeps its progress in
 * <path given to DrMapEngineInit>/maps/<id>/map.dat, so deleting that folder deletes the map.
 */
#define _GNU_SOURCE
#include <jni.h>
#include <dlfcn.h>
#include <errno.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <time.h>

#define FN(name) Java_com_dalnovio_util_jni_##name
#define TILE 256
#define DOWNLOAD_MS 3000 /* a whole download takes about this long */

typedef struct { int id, size, levels, width, height; double west, north, east, south; char name[64]; } Scene;
typedef struct { int scene, id, type, x, y; } Facility;

static Scene scenes[64];
static int nscenes;
static Facility facilities[256];
static int nfacilities;
static JavaVM *vm;
static char base[512] = "/sdcard/gongwan";
static volatile int current = -1; /* index of the current map, -1: none */

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t wake = PTHREAD_COND_INITIALIZER;
static pthread_t downloader;
static int downloading, stopping, downloadScene;
static jclass progressClass;

/* ---- the sample file */

static void readSample(void) {
	Dl_info info;
	char path[1024], line[256];
	if (!dladdr((void *) readSample, &info) || !info.dli_fname)
		return;
	snprintf(path, sizeof path, "%s", info.dli_fname);
	char *slash = strrchr(path, '/');
	snprintf(slash ? slash + 1 : path, sizeof path - (slash ? slash + 1 - path : 0), "scenes.txt");
	FILE *f = fopen(path, "r");
	if (!f) {
		fprintf(stderr, "map engine stand-in: no sample file %s\n", path);
		return;
	}
	while (fgets(line, sizeof line, f)) {
		Scene *s = &scenes[nscenes];
		Facility *a = &facilities[nfacilities];
		if (nscenes < 64 && sscanf(line, "scene %d %d %d %d %d %lf %lf %lf %lf %63s", &s->id, &s->size, &s->levels,
				&s->width, &s->height, &s->west, &s->north, &s->east, &s->south, s->name) == 10)
			nscenes++;
		else if (nfacilities < 256 && sscanf(line, "facility %d %d %d %d %d", &a->scene, &a->id, &a->type, &a->x, &a->y) == 5)
			nfacilities++;
	}
	fclose(f);
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *javaVm, void *reserved) {
	vm = javaVm;
	readSample();
	return JNI_VERSION_1_6;
}

static int sceneOf(long id) {
	for (int i = 0; i < nscenes; i++)
		if (scenes[i].id == id)
			return i;
	return -1;
}

static int sceneOfString(JNIEnv *env, jstring id) {
	if (!id)
		return -1;
	const char *text = (*env)->GetStringUTFChars(env, id, NULL);
	int s = sceneOf(atol(text));
	(*env)->ReleaseStringUTFChars(env, id, text);
	return s;
}

/* ---- calls into Java: each makes a new object of the class and calls one method on it */

static void call(JNIEnv *env, const char *cls, const char *name, const char *sig, ...) {
	jclass c = (*env)->FindClass(env, cls);
	if (!c)
		return;
	jobject o = (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "()V"));
	jmethodID m = (*env)->GetMethodID(env, c, name, sig);
	if (o && m) {
		va_list args;
		va_start(args, sig);
		(*env)->CallVoidMethodV(env, o, m, args);
		va_end(args);
	}
	(*env)->DeleteLocalRef(env, o);
	(*env)->DeleteLocalRef(env, c);
}

#define IMAGESTATE "com/dalnovio/mapview/Imagestate"

/* ---- placeholder tiles: a PNG with a palette, its image data in stored (uncompressed) deflate blocks */

static unsigned long crc(unsigned long c, const unsigned char *p, size_t n) {
	c ^= 0xffffffffUL;
	while (n--) {
		c ^= *p++;
		for (int k = 0; k < 8; k++)
			c = c & 1 ? 0xedb88320UL ^ (c >> 1) : c >> 1;
	}
	return c ^ 0xffffffffUL;
}

static unsigned char *put32(unsigned char *p, unsigned long v) {
	p[0] = v >> 24; p[1] = v >> 16; p[2] = v >> 8; p[3] = v;
	return p + 4;
}

/* Writes a chunk of the given type around data already at p + 8; returns the end. */
static unsigned char *chunk(unsigned char *p, const char *type, size_t n) {
	put32(p, n);
	memcpy(p + 4, type, 4);
	return put32(p + 8 + n, crc(0, p + 4, n + 4));
}

/* The tile (x, y) of a map level w by h pixels: land with a grid line on its top and left edges,
 * grey past the map's edge. Returns a malloc'd PNG and its length. */
static unsigned char *tile(int x, int y, int w, int h, int *length) {
	static const unsigned char sig[8] = { 137, 'P', 'N', 'G', 13, 10, 26, 10 };
	static const unsigned char palette[9] = { 0xe3, 0xec, 0xcf, 0xa9, 0xba, 0x8c, 0xd6, 0xd6, 0xd6 };
	size_t raw = TILE * (TILE + 1), blocks = (raw + 65534) / 65535;
	unsigned char *png = malloc(8 + 25 + 21 + 12 + 2 + raw + 5 * blocks + 4 + 12), *p = png;
	unsigned char *data = malloc(raw), *d = data;
	for (int row = 0; row < TILE; row++) {
		*d++ = 0; /* filter: none */
		for (int col = 0; col < TILE; col++)
			*d++ = x * TILE + col >= w || y * TILE + row >= h ? 2 : row == 0 || col == 0 ? 1 : 0;
	}
	memcpy(p, sig, 8);
	p += 8;
	put32(p + 8, TILE);
	put32(p + 12, TILE);
	memcpy(p + 16, "\x08\x03\x00\x00\x00", 5); /* 8 bits, palette, deflate, no filter choice, not interlaced */
	p = chunk(p, "IHDR", 13);
	memcpy(p + 8, palette, 9);
	p = chunk(p, "PLTE", 9);
	unsigned char *z = p + 8, *q = z;
	*q++ = 0x78;
	*q++ = 0x01;
	unsigned long a = 1, b = 0;
	for (size_t at = 0; at < raw; at += 65535) {
		size_t n = raw - at < 65535 ? raw - at : 65535;
		*q++ = at + n == raw;
		*q++ = n; *q++ = n >> 8; *q++ = ~n; *q++ = ~n >> 8;
		memcpy(q, data + at, n);
		q += n;
	}
	for (size_t i = 0; i < raw; i++) {
		a = (a + data[i]) % 65521;
		b = (b + a) % 65521;
	}
	q = put32(q, b << 16 | a);
	p = chunk(p, "IDAT", q - z);
	p = chunk(p, "IEND", 0);
	free(data);
	*length = p - png;
	return png;
}

/* ---- downloads */

static long pieces(const Scene *s) {
	long n = 0;
	for (int l = 0; l < s->levels; l++)
		n += (long) (((s->width << l) + TILE - 1) / TILE) * (((s->height << l) + TILE - 1) / TILE);
	return n > 0 ? n : 1;
}

static void mapFile(const Scene *s, char *path, size_t size) {
	snprintf(path, size, "%s/maps/%d/map.dat", base, s->id);
}

/* Pieces of the scene's map already downloaded: the length of its map.dat. */
static long done(const Scene *s) {
	char path[700];
	struct stat st;
	mapFile(s, path, sizeof path);
	return stat(path, &st) == 0 ? st.st_size : 0;
}

static void makeDirs(char *path) {
	for (char *p = path + 1; *p; p++)
		if (*p == '/') {
			*p = 0;
			mkdir(path, 0755);
			*p = '/';
		}
}

static void *download(void *arg) {
	JNIEnv *env;
	const Scene *s = &scenes[downloadScene];
	long total = pieces(s), have = done(s);
	struct timespec until;
	char path[700];
	mapFile(s, path, sizeof path);
	makeDirs(path);
	(*vm)->AttachCurrentThread(vm, (void **) &env, NULL);
	jobject progress = (*env)->NewObject(env, progressClass, (*env)->GetMethodID(env, progressClass, "<init>", "()V"));
	jmethodID setprogress = (*env)->GetMethodID(env, progressClass, "setprogress", "(III)V");
	pthread_mutex_lock(&lock);
	while (!stopping && have < total) {
		clock_gettime(CLOCK_REALTIME, &until);
		until.tv_nsec += (long) DOWNLOAD_MS * 1000000 / total;
		until.tv_sec += until.tv_nsec / 1000000000;
		until.tv_nsec %= 1000000000;
		while (!stopping && pthread_cond_timedwait(&wake, &lock, &until) != ETIMEDOUT)
			;
		if (stopping)
			break;
		FILE *f = fopen(path, "ab");
		if (!f)
			break;
		fputc('.', f);
		fclose(f);
		have++;
		pthread_mutex_unlock(&lock);
		(*env)->CallVoidMethod(env, progress, setprogress, (jint) have, (jint) total, (jint) TILE * TILE);
		if ((*env)->ExceptionCheck(env)) {
			(*env)->ExceptionDescribe(env);
			(*env)->ExceptionClear(env);
		}
		pthread_mutex_lock(&lock);
	}
	int finished = have >= total && !stopping;
	pthread_mutex_unlock(&lock);
	if (finished)
		(*env)->CallVoidMethod(env, progress, setprogress, (jint) total, (jint) total, 0);
	if ((*env)->ExceptionCheck(env)) {
		(*env)->ExceptionDescribe(env);
		(*env)->ExceptionClear(env);
	}
	(*env)->DeleteLocalRef(env, progress);
	(*vm)->DetachCurrentThread(vm);
	return NULL;
}

static void stopDownload(void) {
	pthread_mutex_lock(&lock);
	int running = downloading;
	stopping = 1;
	downloading = 0;
	pthread_cond_broadcast(&wake);
	pthread_mutex_unlock(&lock);
	if (running)
		pthread_join(downloader, NULL);
}

/* ---- the natives */

JNIEXPORT void JNICALL FN(DrMapEngineInit)(JNIEnv *env, jclass c, jstring path, jstring host, jstring prefix, jint port) {
	const char *text = (*env)->GetStringUTFChars(env, path, NULL);
	snprintf(base, sizeof base, "%s", text);
	(*env)->ReleaseStringUTFChars(env, path, text);
}

JNIEXPORT void JNICALL FN(DrGetSceneAreaInfoList)(JNIEnv *env, jclass c) {}

JNIEXPORT void JNICALL FN(DrMapEngineQuit)(JNIEnv *env, jclass c) {
	stopDownload();
	current = -1;
}

/* Reads the scene's configuration; tells the app it is ready, unless the scene is unknown. */
JNIEXPORT jint JNICALL FN(DrAPIMgrGetSceneConfigInfo)(JNIEnv *env, jclass c, jlong mapid) {
	if (sceneOf(mapid) < 0)
		return 0;
	call(env, "com/dalnovio/virtualtour/scenic/jnisetprogress", "datcreated", "()V");
	return 1;
}

JNIEXPORT void JNICALL FN(DrResetCurrentMap)(JNIEnv *env, jclass c, jstring id) {
	current = sceneOfString(env, id);
}

JNIEXPORT jint JNICALL FN(ReadConfigInfoByID)(JNIEnv *env, jclass c, jstring id) {
	return sceneOfString(env, id) >= 0;
}

JNIEXPORT jstring JNICALL FN(GetSceneNameByID)(JNIEnv *env, jclass c, jint id) {
	int s = sceneOf(id);
	return (*env)->NewStringUTF(env, s < 0 ? "" : scenes[s].name);
}

JNIEXPORT jint JNICALL FN(GetSceneMapSizeByID)(JNIEnv *env, jclass c, jint id) {
	int s = sceneOf(id);
	return s < 0 ? 0 : scenes[s].size;
}

/* The current map's levels and its size at level 0. */
JNIEXPORT void JNICALL FN(DrMapEngineGetMapInfo)(JNIEnv *env, jclass c) {
	int s = current;
	if (s >= 0)
		call(env, IMAGESTATE, "setmapinfo", "(III)V", scenes[s].levels, scenes[s].width, scenes[s].height);
}

JNIEXPORT void JNICALL FN(DrMapEngineSetCacheCount)(JNIEnv *env, jclass c, jint n) {}

/* The app passes the view's origin in pixels of the level, its width and height, then the level;
 * the tiles that cover it become the current boundary. */
JNIEXPORT jint JNICALL FN(DrMapEngineGetIndexList)(JNIEnv *env, jclass c, jint x, jint y, jint w, jint h, jint level) {
	int s = current;
	if (s < 0)
		return 0;
	int lastX = ((scenes[s].width << level) - 1) / TILE, lastY = ((scenes[s].height << level) - 1) / TILE;
	int startX = x < 0 ? 0 : x / TILE, startY = y < 0 ? 0 : y / TILE;
	int endX = (x + w - 1) / TILE, endY = (y + h - 1) / TILE;
	startX = startX > lastX ? lastX : startX;
	startY = startY > lastY ? lastY : startY;
	endX = endX > lastX ? lastX : endX < startX ? startX : endX;
	endY = endY > lastY ? lastY : endY < startY ? startY : endY;
	call(env, IMAGESTATE, "setCurrentBoundary", "(IIII)V", startX, startY, endX, endY);
	return (endX - startX + 1) * (endY - startY + 1);
}

JNIEXPORT jint JNICALL FN(DrMapEngineGetChunkData)(JNIEnv *env, jclass c, jint x, jint y, jint level) {
	int s = current, length;
	if (s < 0 || x < 0 || y < 0 || level < 0 || level >= scenes[s].levels)
		return 0;
	unsigned char *png = tile(x, y, scenes[s].width << level, scenes[s].height << level, &length);
	jbyteArray bytes = (*env)->NewByteArray(env, length);
	(*env)->SetByteArrayRegion(env, bytes, 0, length, (jbyte *) png);
	free(png);
	call(env, IMAGESTATE, "setBitmap", "(III[BI)V", x, y, level, bytes, length);
	(*env)->DeleteLocalRef(env, bytes);
	return length;
}

/* The facilities of a type in one tile, in pixels of the level. */
JNIEXPORT jint JNICALL FN(DrMapEngineGetTagInfoListInGrid)(JNIEnv *env, jclass c, jint gx, jint gy, jint level, jint type) {
	int s = current, n = 0;
	jint xs[256], ys[256], types[256], ids[256];
	if (s < 0)
		return 0;
	for (int i = 0; i < nfacilities; i++) {
		const Facility *a = &facilities[i];
		int x = a->x << level, y = a->y << level;
		if (a->scene == scenes[s].id && a->type == type && x / TILE == gx && y / TILE == gy) {
			xs[n] = x;
			ys[n] = y;
			types[n] = type;
			ids[n++] = a->id;
		}
	}
	jintArray arrays[4];
	jint *values[4] = { xs, ys, types, ids };
	for (int k = 0; k < 4; k++) {
		arrays[k] = (*env)->NewIntArray(env, n);
		(*env)->SetIntArrayRegion(env, arrays[k], 0, n, values[k]);
	}
	call(env, IMAGESTATE, "setFacility", "(III[I[I[I[II)V", gx, gy, level, arrays[0], arrays[1], arrays[2], arrays[3], n);
	for (int k = 0; k < 4; k++)
		(*env)->DeleteLocalRef(env, arrays[k]);
	return n;
}

JNIEXPORT jint JNICALL FN(DrMapEngineGetTagInfoList)(JNIEnv *env, jclass c, jint l, jint t, jint r, jint b, jint level, jint floor) {
	return 0;
}

static jdoubleArray pair(JNIEnv *env, double a, double b) {
	jdouble values[2] = { a, b };
	jdoubleArray array = (*env)->NewDoubleArray(env, 2);
	(*env)->SetDoubleArrayRegion(env, array, 0, 2, values);
	return array;
}

/* Pixels of the level to latitude and longitude. */
JNIEXPORT jdoubleArray JNICALL FN(DrMapEngineMappixTolatlng)(JNIEnv *env, jclass c, jlong x, jlong y, jint level) {
	int s = current;
	if (s < 0)
		return pair(env, 0, 0);
	const Scene *m = &scenes[s];
	return pair(env, m->north - (m->north - m->south) * y / (m->height << level),
			m->west + (m->east - m->west) * x / (m->width << level));
}

/* Longitude and latitude to pixels of the top level; -1, -1 outside the current map. */
JNIEXPORT jdoubleArray JNICALL FN(DrMapEngineGooglePixToMyPix)(JNIEnv *env, jclass c, jdouble lng, jdouble lat) {
	int s = current;
	if (s < 0)
		return pair(env, -1, -1);
	const Scene *m = &scenes[s];
	if (m->levels == 0 || lng < m->west || lng > m->east || lat < m->south || lat > m->north)
		return pair(env, -1, -1);
	int top = m->levels - 1;
	return pair(env, (lng - m->west) / (m->east - m->west) * (m->width << top),
			(m->north - lat) / (m->north - m->south) * (m->height << top));
}

JNIEXPORT void JNICALL FN(DrMapEngineStartDownloadMap)(JNIEnv *env, jclass c, jstring id) {
	int s = sceneOfString(env, id);
	stopDownload();
	if (s < 0)
		return;
	if (!progressClass) {
		jclass local = (*env)->FindClass(env, "com/dalnovio/virtualtour/scenic/jnisetprogress");
		if (!local)
			return;
		progressClass = (*env)->NewGlobalRef(env, local);
		(*env)->DeleteLocalRef(env, local);
	}
	pthread_mutex_lock(&lock);
	stopping = 0;
	downloadScene = s;
	downloading = pthread_create(&downloader, NULL, download, NULL) == 0;
	pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL FN(DrMapEngineStopDownloadMap)(JNIEnv *env, jclass c) {
	stopDownload();
}

/* How much of the current map is downloaded, 0 to 1. */
JNIEXPORT jfloat JNICALL FN(DrMapGetDownloadPercent)(JNIEnv *env, jclass c) {
	int s = current;
	if (s < 0)
		return 0;
	long total = pieces(&scenes[s]), have = done(&scenes[s]);
	return have >= total ? 1.0f : (jfloat) have / total;
}
