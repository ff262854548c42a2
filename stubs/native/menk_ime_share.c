/*
 * Stand-in for the proprietary Mongolian input engine libMenkImeShare.so behind
 * com.seldelin.ime.SeldelinIME: prefix search of the typed Latin code over the SysData word files
 * (lines "code<TAB>word<TAB>weight", UTF-8), with the fuzzy letter groups cv, ou, hg, dt (flag bits
 * 1, 2, 4, 8), and a letter-by-letter transliteration of the code into Mongolian script.
 * Results are "code,word,weight,type|..." ordered by weight, highest first.
 */
#include <jni.h>
#include <ctype.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

typedef struct { char code[64]; char word[256]; int weight; } Entry;
typedef struct { const char *name; Entry *e; int n; int loaded; } Dict;
typedef struct { Entry *e; int type; int seq; } Hit;

static char dataPath[1024];
static int fuzzyFlag;
static Dict wrdl = { "menkime10.wrdl" }, twp = { "menkime10.twp" }, mwp = { "menkime10.mwp" };

static void unload(Dict *d) { free(d->e); d->e = NULL; d->n = 0; d->loaded = 0; }

/* Reads the file once; a missing file gives an empty dictionary. */
static void load(Dict *d) {
	char path[1200], line[512];
	int cap = 0;
	FILE *f;
	if (d->loaded) return;
	d->loaded = 1;
	snprintf(path, sizeof path, "%s/SysData/%s", dataPath, d->name);
	if (!(f = fopen(path, "r"))) return;
	while (fgets(line, sizeof line, f)) {
		char *code = strtok(line, "\t\r\n"), *word = strtok(NULL, "\t\r\n"), *weight = strtok(NULL, "\t\r\n");
		if (!code || !word || !weight) continue;
		if (d->n == cap) d->e = realloc(d->e, (cap = cap ? cap * 2 : 64) * sizeof(Entry));
		snprintf(d->e[d->n].code, sizeof d->e[0].code, "%s", code);
		snprintf(d->e[d->n].word, sizeof d->e[0].word, "%s", word);
		d->e[d->n++].weight = atoi(weight);
	}
	fclose(f);
}

static int sameLetter(int a, int b) {
	static const char *groups[] = { "cv", "ou", "hg", "dt" };
	int g;
	if (a == b) return 1;
	for (g = 0; g < 4; g++)
		if ((fuzzyFlag & (1 << g)) && strchr(groups[g], a) && strchr(groups[g], b)) return 1;
	return 0;
}

/* 0 = no match, 1 = codes equal, 2 = entry code extends the typed code */
static int match(const char *typed, const char *code) {
	for (; *typed; typed++, code++)
		if (!*code || !sameLetter(tolower((unsigned char) *typed), tolower((unsigned char) *code))) return 0;
	return *code ? 2 : 1;
}

static int byWeight(const void *a, const void *b) {
	const Hit *x = a, *y = b;
	return x->e->weight != y->e->weight ? y->e->weight - x->e->weight : x->seq - y->seq;
}

static jstring search(JNIEnv *env, Dict *d, jstring jcode, int max, int exactType, int extType) {
	const char *typed = (*env)->GetStringUTFChars(env, jcode, NULL);
	Hit *hits;
	char *out, *p;
	int i, n = 0, m;
	jstring r;
	load(d);
	hits = malloc((d->n + 1) * sizeof(Hit));
	for (i = 0; i < d->n; i++)
		if (*typed && (m = match(typed, d->e[i].code))) {
			hits[n].e = &d->e[i]; hits[n].type = m == 1 ? exactType : extType; hits[n].seq = n; n++;
		}
	(*env)->ReleaseStringUTFChars(env, jcode, typed);
	qsort(hits, n, sizeof(Hit), byWeight);
	if (n > max) n = max < 0 ? 0 : max;
	p = out = malloc(n * (sizeof(Entry) + 16) + 1);
	*p = 0;
	for (i = 0; i < n; i++)
		p += sprintf(p, "%s%s,%s,%d,%d", i ? "|" : "", hits[i].e->code, hits[i].e->word, hits[i].e->weight, hits[i].type);
	r = (*env)->NewStringUTF(env, out);
	free(out);
	free(hits);
	return r;
}

JNIEXPORT jint JNICALL Java_com_seldelin_ime_SeldelinIME_SetIMEDataPath(JNIEnv *env, jobject self, jstring path) {
	const char *s = (*env)->GetStringUTFChars(env, path, NULL);
	snprintf(dataPath, sizeof dataPath, "%s", s);
	(*env)->ReleaseStringUTFChars(env, path, s);
	unload(&wrdl); unload(&twp); unload(&mwp);
	return 0;
}

JNIEXPORT void JNICALL Java_com_seldelin_ime_SeldelinIME_setFuzzyEqualFlag(JNIEnv *env, jobject self, jint flag) {
	fuzzyFlag = flag;
}

JNIEXPORT jstring JNICALL Java_com_seldelin_ime_SeldelinIME_GetCandsZC(JNIEnv *env, jobject self, jstring code, jint max) {
	return search(env, &wrdl, code, max, 1, 3);
}

JNIEXPORT jstring JNICALL Java_com_seldelin_ime_SeldelinIME_GetCandsTWP(JNIEnv *env, jobject self, jstring code, jint max) {
	return search(env, &twp, code, max, 8, 9);
}

JNIEXPORT jstring JNICALL Java_com_seldelin_ime_SeldelinIME_GetCandsMWP(JNIEnv *env, jobject self, jstring code, jint max) {
	return search(env, &mwp, code, max, 10, 11);
}

/* No user words are ever stored, so there is nothing to find (types would be 2 and 4). */
JNIEXPORT jstring JNICALL Java_com_seldelin_ime_SeldelinIME_GetCandsOOV(JNIEnv *env, jobject self, jstring code, jint max) {
	return (*env)->NewStringUTF(env, "");
}

/* Each Latin letter becomes one Mongolian letter; other characters are dropped. */
JNIEXPORT jstring JNICALL Java_com_seldelin_ime_SeldelinIME_GetCandsYM(JNIEnv *env, jobject self, jstring jcode) {
	static const unsigned short letters[26] = {
		0x1820, 0x182A, 0x1825, 0x1833, 0x1821, 0x1839, 0x182D, 0x182C, 0x1822, 0x1835, 0x183A, 0x182F, 0x182E, /* a-m */
		0x1828, 0x1823, 0x182B, 0x1834, 0x1837, 0x1830, 0x1832, 0x1824, 0x1826, 0x1838, 0x1831, 0x1836, 0x183D  /* n-z */
	};
	const char *code = (*env)->GetStringUTFChars(env, jcode, NULL);
	char *out = malloc(strlen(code) * 3 + 1), *p = out;
	const char *s;
	jstring r;
	for (s = code; *s; s++) {
		int c = tolower((unsigned char) *s);
		if (c < 'a' || c > 'z') continue;
		*p++ = (char) (0xE0 | (letters[c - 'a'] >> 12));
		*p++ = (char) (0x80 | ((letters[c - 'a'] >> 6) & 0x3F));
		*p++ = (char) (0x80 | (letters[c - 'a'] & 0x3F));
	}
	*p = 0;
	(*env)->ReleaseStringUTFChars(env, jcode, code);
	r = (*env)->NewStringUTF(env, out);
	free(out);
	return r;
}

JNIEXPORT jstring JNICALL Java_com_seldelin_ime_SeldelinIME_IOSImport(JNIEnv *env, jobject self, jstring input) {
	return input;
}
