/*
 * Stand-in for the wgpr native library (JNI), written from its callers: com.oblato.wgpr.User.isAdministrator(),
 * which the Quick Setup Wizard calls at start. Built as wgpr.dll, the name QSWizard loads from COMMON_TOP/bin:
 *   gcc -shared -fPIC -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" -o "$COMMON_TOP/bin/wgpr.dll" stubs/src/main/c/wgpr.c
 */
#include <jni.h>
#include <unistd.h>

/* The current user is an administrator when the process runs as root. */
JNIEXPORT jboolean JNICALL Java_com_oblato_wgpr_User_isAdministrator(JNIEnv *env, jclass cls)
{
    return geteuid() == 0 ? JNI_TRUE : JNI_FALSE;
}
