/*
 * Stand-in for the wgauth_java native library (JNI), written from com.oblato.util.WgauthPassword and its callers
 * (Server Admin login, its users and passphrases, the backup and setup wizards). It keeps the server's user store where
 * the programs read it, SYSDATA_TOP/wgauth/wgauth.ini (the java system property, else the working directory): one
 * section a user, "[name]" with "passphrase=..." and "access=..." (the rights); without that file the store holds
 * __admin__ with the passphrase "readwrite" and the ADMIN right.
 * A session login checks a name and passphrase against the store; HasPermission answers from the ADMIN right of the
 * user logged in. WgauthPassword also loads crypto, SSL, LDAP, expat, RADIUS and wgrpc libraries first: empty
 * libraries stand in for those, and wgpr.c for wgpr. build.sh DIR builds them all for -Djava.library.path=DIR.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>
#include <sys/stat.h>

#define MAXU 256
static char names[MAXU][128], pws[MAXU][128];
static int access_[MAXU], count = -1, sess = -1;
static char dir_[1024], path[1100];

#define F(ret, name) JNIEXPORT ret JNICALL Java_com_oblato_util_WgauthPassword_##name

static void load(JNIEnv *env)
{
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    jmethodID gp = (*env)->GetStaticMethodID(env, sys, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    jstring dir = (*env)->CallStaticObjectMethod(env, sys, gp, (*env)->NewStringUTF(env, "SYSDATA_TOP"));
    if (dir == NULL) dir = (*env)->CallStaticObjectMethod(env, sys, gp, (*env)->NewStringUTF(env, "user.dir"));
    const char *d = (*env)->GetStringUTFChars(env, dir, NULL);
    snprintf(dir_, sizeof dir_, "%s/wgauth", d);
    snprintf(path, sizeof path, "%s/wgauth.ini", dir_);
    (*env)->ReleaseStringUTFChars(env, dir, d);
    count = 0;
    FILE *f = fopen(path, "r");
    if (f == NULL) {
        strcpy(names[0], "__admin__"); strcpy(pws[0], "readwrite"); access_[0] = 1; count = 1;
        return;
    }
    char line[300];
    while (fgets(line, sizeof line, f) != NULL) {
        line[strcspn(line, "\r\n")] = 0;
        if (line[0] == '[' && count < MAXU && strchr(line, ']') != NULL) {
            *strchr(line, ']') = 0;
            snprintf(names[count], sizeof names[count], "%s", line + 1);
            pws[count][0] = 0; access_[count++] = 0;
        } else if (count > 0 && strncmp(line, "passphrase=", 11) == 0)
            snprintf(pws[count - 1], sizeof pws[0], "%s", line + 11);
        else if (count > 0 && strncmp(line, "access=", 7) == 0)
            access_[count - 1] = atoi(line + 7);
    }
    fclose(f);
}

static void save(void)
{
    mkdir(dir_, 0755);
    FILE *f = fopen(path, "w");
    if (f == NULL) return;
    for (int i = 0; i < count; i++) fprintf(f, "[%s]\npassphrase=%s\naccess=%d\n", names[i], pws[i], access_[i]);
    fclose(f);
}

/* index of the user name (and passphrase, when pw is given), or -1 */
static int find(JNIEnv *env, jstring name, jstring pw)
{
    if (count < 0) load(env);
    if (name == NULL) return -1;
    const char *n = (*env)->GetStringUTFChars(env, name, NULL), *p = pw ? (*env)->GetStringUTFChars(env, pw, NULL) : NULL;
    int r = -1;
    for (int i = 0; i < count && r < 0; i++)
        if (strcmp(names[i], n) == 0 && (p == NULL || strcmp(pws[i], p) == 0)) r = i;
    (*env)->ReleaseStringUTFChars(env, name, n);
    if (p) (*env)->ReleaseStringUTFChars(env, pw, p);
    return r;
}

static jint put(JNIEnv *env, jstring name, jstring pw, int acc, int mustExist)
{
    int i = find(env, name, NULL);
    if (i < 0 && (mustExist || count == MAXU)) return -1;
    if (i < 0) {
        i = count++;
        const char *n = (*env)->GetStringUTFChars(env, name, NULL);
        snprintf(names[i], sizeof names[i], "%s", n);
        (*env)->ReleaseStringUTFChars(env, name, n);
    }
    const char *p = (*env)->GetStringUTFChars(env, pw, NULL);
    snprintf(pws[i], sizeof pws[i], "%s", p);
    (*env)->ReleaseStringUTFChars(env, pw, p);
    if (acc >= 0) access_[i] = acc;
    save();
    return 0;
}

F(jint, wgauth_1initialize)(JNIEnv *env, jclass c, jstring key) { load(env); return 0; }
F(jint, wgauth_1terminate)(JNIEnv *env, jclass c) { return 0; }
F(jint, wgauth_1stash_1key)(JNIEnv *env, jclass c) { return 0; }
F(jint, wgauth_1unstash_1key)(JNIEnv *env, jclass c) { return 0; }
F(jint, wgauth_1change_1key)(JNIEnv *env, jclass c, jstring key) { return 0; }

F(jstring, wgauth_1generate_1password)(JNIEnv *env, jclass c, jint len)
{
    static const char set[] = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz23456789";
    char buf[256];
    srand((unsigned) time(NULL) ^ (unsigned) clock());
    if (len < 0 || len > 255) len = 16;
    for (int i = 0; i < len; i++) buf[i] = set[rand() % (sizeof set - 1)];
    buf[len] = 0;
    return (*env)->NewStringUTF(env, buf);
}

F(jstring, wgauth_1get_1password)(JNIEnv *env, jclass c, jstring name)
{
    int i = find(env, name, NULL);
    return i < 0 ? NULL : (*env)->NewStringUTF(env, pws[i]);
}

F(jint, wgauth_1add_1user)(JNIEnv *env, jclass c, jstring name, jstring pw) { return put(env, name, pw, 1, 0); }
F(jint, wgauth_1add_1user_1ex)(JNIEnv *env, jclass c, jstring name, jstring pw, jint acc) { return put(env, name, pw, acc, 0); }
F(jint, wgauth_1modify_1user)(JNIEnv *env, jclass c, jstring name, jstring pw) { return put(env, name, pw, -1, 1); }

F(jint, wgauth_1get_1access)(JNIEnv *env, jclass c, jstring name, jstring pw)
{
    int i = find(env, name, pw);
    return i < 0 ? 0 : access_[i];
}

F(jint, wgauth_1delete_1user)(JNIEnv *env, jclass c, jstring name)
{
    int i = find(env, name, NULL);
    if (i < 0) return -1;
    for (count--; i < count; i++) {
        strcpy(names[i], names[i + 1]); strcpy(pws[i], pws[i + 1]); access_[i] = access_[i + 1];
    }
    save();
    return 0;
}

F(jobjectArray, wgauth_1list_1users)(JNIEnv *env, jclass c)
{
    if (count < 0) load(env);
    jobjectArray a = (*env)->NewObjectArray(env, count, (*env)->FindClass(env, "java/lang/String"), NULL);
    for (int i = 0; i < count; i++) (*env)->SetObjectArrayElement(env, a, i, (*env)->NewStringUTF(env, names[i]));
    return a;
}

F(jboolean, wgauth_1sess_1login)(JNIEnv *env, jclass c, jstring name, jstring pw)
{
    sess = find(env, name, pw);
    return sess >= 0;
}

/* called as (user type, session id, name, passphrase, directory state, challenge answer) */
F(jobject, wgauth_1sess_1login_1ex)(JNIEnv *env, jclass c, jint type, jstring sid, jstring name, jstring pw,
                                     jstring state, jstring answer)
{
    jclass lr = (*env)->FindClass(env, "com/oblato/util/WgauthPassword$LoginResponse");
    sess = find(env, name, pw);
    if (sess < 0)
        return (*env)->CallStaticObjectMethod(env, lr, (*env)->GetStaticMethodID(env, lr, "createResponse",
            "(Z)Lcom/oblato/util/WgauthPassword$LoginResponse;"), JNI_FALSE);
    char id[32];
    snprintf(id, sizeof id, "%08x%08x", (unsigned) time(NULL), (unsigned) rand());
    return (*env)->CallStaticObjectMethod(env, lr, (*env)->GetStaticMethodID(env, lr, "createResponseEx",
        "(ZILjava/lang/String;Ljava/lang/String;Ljava/lang/String;)Lcom/oblato/util/WgauthPassword$LoginResponse;"),
        JNI_TRUE, 1, (*env)->NewStringUTF(env, id), NULL, NULL);
}

F(jboolean, wgauth_1sess_1logout)(JNIEnv *env, jclass c) { sess = -1; return JNI_TRUE; }
F(jboolean, wgauth_1sess_1close_1conn)(JNIEnv *env, jclass c) { sess = -1; return JNI_TRUE; }

/* the user logged in has the permission when he holds the ADMIN right */
F(jboolean, wgauth_1has_1permission)(JNIEnv *env, jclass c, jint rights, jint uid, jint type, jstring name)
{
    return sess >= 0 && (access_[sess] & 1);
}
