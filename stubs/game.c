/*
 * Stand-in for the game's native library "game" (the cocos2d-x game itself), which can't be had here.
 * It serves GetMessage's native methods. The local-notification schedule comes from the plain text
 * file that the environment variable GAME_SCHEDULE names, read at each call: a first line
 * "begin end" (minutes of the day), then one line per notification, "delaySeconds message".
 * Without the file the count is 0.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

/* Copies line index + 1 of the schedule (index -1 is the first line) into line; returns the row count. */
static int schedule(int index, char *line, int size) {
    const char *path = getenv("GAME_SCHEDULE");
    FILE *f = path ? fopen(path, "r") : NULL;
    char buf[1024];
    int n = -1;
    line[0] = 0;
    if (!f) return 0;
    while (fgets(buf, sizeof buf, f)) {
        if (n == index) snprintf(line, size, "%s", buf);
        n++;
    }
    fclose(f);
    return n < 0 ? 0 : n;
}

static int header(int field) {
    char line[1024];
    int times[2] = {0, 0};
    schedule(-1, line, sizeof line);
    sscanf(line, "%d %d", &times[0], &times[1]);
    return times[field];
}

JNIEXPORT void JNICALL Java_com_mellano_Swordsman_X_GetMessage_saveGuideInfo(JNIEnv *env, jclass cls) {
    fprintf(stderr, "game: saveGuideInfo\n");
}

JNIEXPORT jint JNICALL Java_com_mellano_Swordsman_X_GetMessage_getLocalCount(JNIEnv *env, jclass cls) {
    char line[1024];
    return schedule(-1, line, sizeof line);
}

JNIEXPORT jint JNICALL Java_com_mellano_Swordsman_X_GetMessage_getLocalBeginTime(JNIEnv *env, jclass cls) {
    return header(0);
}

JNIEXPORT jint JNICALL Java_com_mellano_Swordsman_X_GetMessage_getLocalEndTime(JNIEnv *env, jclass cls) {
    return header(1);
}

JNIEXPORT jint JNICALL Java_com_mellano_Swordsman_X_GetMessage_getLocalSeconds(JNIEnv *env, jclass cls, jint index) {
    char line[1024];
    schedule(index, line, sizeof line);
    return atoi(line);
}

JNIEXPORT jstring JNICALL Java_com_mellano_Swordsman_X_GetMessage_getLocalContents(JNIEnv *env, jclass cls, jint index) {
    char line[1024];
    char *text;
    schedule(index, line, sizeof line);
    line[strcspn(line, "\r\n")] = 0;
    text = strchr(line, ' ');
    return (*env)->NewStringUTF(env, text ? text + 1 : "");
}
