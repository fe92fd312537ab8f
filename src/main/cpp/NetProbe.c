// Native side of com.obterex.sdk.net_probe.NetProbe: ping and traceroute jobs run on one worker
// thread, and each result goes back through the class's static callbacks.
#include <jni.h>
#include <arpa/inet.h>
#include <linux/errqueue.h>
#include <netinet/ip_icmp.h>
#include <poll.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <time.h>
#include <unistd.h>

#define TIMEOUT_MS 1000
#define TRACE_PORT 33434

struct job {
    struct job *next;
    int trace;
    int id;
    char ip[64];
};

struct addr {
    char ip[64];
    int port;
};

static JavaVM *sVm;
static jclass sClass;
static jmethodID sPingCallback, sTraceRouteCallback;
static int sInitialized, sMaxHops = 30;
static volatile int sRunning;
static pthread_t sWorker;
static pthread_mutex_t sLock = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t sCond = PTHREAD_COND_INITIALIZER;
static struct job *sJobs;
static struct addr *sAddrs;
static int sAddrCount;

JNIEXPORT jint JNI_OnLoad(JavaVM *vm, void *reserved) {
    sVm = vm;
    return JNI_VERSION_1_6;
}

static long nowUs(void) {
    struct timespec t;
    clock_gettime(CLOCK_MONOTONIC, &t);
    return t.tv_sec * 1000000L + t.tv_nsec / 1000;
}

static unsigned short checksum(const void *data, int len) {
    const unsigned short *p = data;
    unsigned sum = 0;
    for (; len > 1; len -= 2) {
        sum += *p++;
    }
    sum = (sum >> 16) + (sum & 0xffff);
    return (unsigned short) ~(sum + (sum >> 16));
}

// Round trip of one ICMP echo in ms, -1 when no answer came. A raw socket needs root; without it
// the kernel's datagram ICMP socket does the same, and sets the echo id itself.
static int ping(const char *ip) {
    static unsigned short seq;
    struct sockaddr_in to = {.sin_family = AF_INET};
    if (inet_pton(AF_INET, ip, &to.sin_addr) != 1) {
        return -1;
    }
    int raw = 1;
    int fd = socket(AF_INET, SOCK_RAW, IPPROTO_ICMP);
    if (fd < 0) {
        raw = 0;
        fd = socket(AF_INET, SOCK_DGRAM, IPPROTO_ICMP);
    }
    if (fd < 0) {
        return -1;
    }
    struct icmphdr req = {.type = ICMP_ECHO};
    req.un.echo.id = htons(getpid());
    req.un.echo.sequence = htons(++seq);
    req.checksum = checksum(&req, sizeof req);
    long start = nowUs();
    int delay = -1;
    if (sendto(fd, &req, sizeof req, 0, (struct sockaddr *) &to, sizeof to) == sizeof req) {
        char buf[1024];
        struct pollfd p = {.fd = fd, .events = POLLIN};
        long left;
        while (delay < 0 && (left = TIMEOUT_MS - (nowUs() - start) / 1000) > 0 && poll(&p, 1, left) > 0) {
            ssize_t n = recv(fd, buf, sizeof buf, 0);
            int off = raw ? (buf[0] & 0xf) * 4 : 0;
            struct icmphdr *reply = (struct icmphdr *) (buf + off);
            if (n >= off + (ssize_t) sizeof *reply && reply->type == ICMP_ECHOREPLY
                && reply->un.echo.sequence == req.un.echo.sequence && (!raw || reply->un.echo.id == req.un.echo.id)) {
                delay = (int) ((nowUs() - start) / 1000);
            }
        }
    }
    close(fd);
    return delay;
}

// One line a hop, "ttl address ms" or "ttl *". UDP probes of rising TTL; the ICMP answers (time
// exceeded on the way, port unreachable at the end) come back on the socket's error queue.
static void traceRoute(const char *ip, char *out, size_t size) {
    size_t len = 0;
    out[0] = 0;
    struct sockaddr_in to = {.sin_family = AF_INET};
    int fd = inet_pton(AF_INET, ip, &to.sin_addr) == 1 ? socket(AF_INET, SOCK_DGRAM, 0) : -1;
    if (fd < 0) {
        return;
    }
    int on = 1;
    setsockopt(fd, SOL_IP, IP_RECVERR, &on, sizeof on);
    int done = 0;
    for (int ttl = 1; ttl <= sMaxHops && !done && sRunning && len + 64 < size; ttl++) {
        setsockopt(fd, SOL_IP, IP_TTL, &ttl, sizeof ttl);
        to.sin_port = htons(TRACE_PORT + ttl);
        long start = nowUs();
        char hop[INET_ADDRSTRLEN] = "";
        struct pollfd p = {.fd = fd};
        if (sendto(fd, "", 0, 0, (struct sockaddr *) &to, sizeof to) == 0 && poll(&p, 1, TIMEOUT_MS) > 0) {
            char control[512];
            struct msghdr msg = {.msg_control = control, .msg_controllen = sizeof control};
            if (recvmsg(fd, &msg, MSG_ERRQUEUE) >= 0) {
                for (struct cmsghdr *c = CMSG_FIRSTHDR(&msg); c; c = CMSG_NXTHDR(&msg, c)) {
                    struct sock_extended_err *err = (struct sock_extended_err *) CMSG_DATA(c);
                    if (c->cmsg_level == SOL_IP && c->cmsg_type == IP_RECVERR && err->ee_origin == SO_EE_ORIGIN_ICMP) {
                        inet_ntop(AF_INET, &((struct sockaddr_in *) SO_EE_OFFENDER(err))->sin_addr, hop, sizeof hop);
                        done = err->ee_type == ICMP_DEST_UNREACH;
                    }
                }
            }
        }
        const char *sep = ttl > 1 ? "\n" : "";
        if (hop[0]) {
            len += snprintf(out + len, size - len, "%s%d %s %.3f ms", sep, ttl, hop, (nowUs() - start) / 1000.0);
        } else {
            len += snprintf(out + len, size - len, "%s%d *", sep, ttl);
        }
    }
    close(fd);
}

static void run(JNIEnv *env, struct job *job) {
    if (job->trace && sTraceRouteCallback) {
        char out[4096];
        traceRoute(job->ip, out, sizeof out);
        jstring data = (*env)->NewStringUTF(env, out);
        (*env)->CallStaticVoidMethod(env, sClass, sTraceRouteCallback, data, job->id);
        (*env)->DeleteLocalRef(env, data);
    } else if (!job->trace && sPingCallback) {
        int delay = ping(job->ip);
        jstring ip = (*env)->NewStringUTF(env, job->ip);
        (*env)->CallStaticVoidMethod(env, sClass, sPingCallback, ip, delay, job->id);
        (*env)->DeleteLocalRef(env, ip);
    }
}

static void *work(void *unused) {
    JNIEnv *env;
    JavaVMAttachArgs args = {JNI_VERSION_1_6, "NetProbe", NULL};
    (*sVm)->AttachCurrentThread(sVm, (void **) &env, &args);
    pthread_mutex_lock(&sLock);
    while (sRunning) {
        struct job *job = sJobs;
        if (!job) {
            pthread_cond_wait(&sCond, &sLock);
            continue;
        }
        sJobs = job->next;
        pthread_mutex_unlock(&sLock);
        run(env, job);
        free(job);
        pthread_mutex_lock(&sLock);
    }
    pthread_mutex_unlock(&sLock);
    (*sVm)->DetachCurrentThread(sVm);
    return NULL;
}

static jint queue(JNIEnv *env, jstring ip, jint id, int trace) {
    struct job *job = calloc(1, sizeof *job);
    const char *chars = (*env)->GetStringUTFChars(env, ip, NULL);
    snprintf(job->ip, sizeof job->ip, "%s", chars);
    (*env)->ReleaseStringUTFChars(env, ip, chars);
    job->trace = trace;
    job->id = id;
    pthread_mutex_lock(&sLock);
    struct job **last = &sJobs;
    while (*last) {
        last = &(*last)->next;
    }
    *last = job;
    pthread_cond_signal(&sCond);
    pthread_mutex_unlock(&sLock);
    return 0;
}

JNIEXPORT jboolean JNICALL Java_com_obterex_sdk_net_1probe_NetProbe_jniIsInitialize(JNIEnv *env, jclass cls) {
    return sInitialized;
}

// Keeps the class that the call comes from: on the worker thread FindClass would not find it.
JNIEXPORT void JNICALL Java_com_obterex_sdk_net_1probe_NetProbe_jniInstantiate(JNIEnv *env, jclass cls) {
    sClass = (*env)->NewGlobalRef(env, cls);
    sInitialized = 1;
}

JNIEXPORT void JNICALL Java_com_obterex_sdk_net_1probe_NetProbe_jniSetMagicNum(JNIEnv *env, jclass cls, jint n) {
    sMaxHops = n;
}

JNIEXPORT void JNICALL Java_com_obterex_sdk_net_1probe_NetProbe_jniSetPingCallback(JNIEnv *env, jclass cls) {
    sPingCallback = (*env)->GetStaticMethodID(env, cls, "onNativePingCallback", "(Ljava/lang/String;II)V");
}

JNIEXPORT void JNICALL Java_com_obterex_sdk_net_1probe_NetProbe_jniSetTraceRouteCallback(JNIEnv *env, jclass cls) {
    sTraceRouteCallback = (*env)->GetStaticMethodID(env, cls, "onNativeTraceRouteCallback", "(Ljava/lang/String;I)V");
}

JNIEXPORT void JNICALL Java_com_obterex_sdk_net_1probe_NetProbe_jniStartService(JNIEnv *env, jclass cls) {
    if (!sRunning) {
        sRunning = 1;
        pthread_create(&sWorker, NULL, work, NULL);
    }
}

JNIEXPORT void JNICALL Java_com_obterex_sdk_net_1probe_NetProbe_jniDestroy(JNIEnv *env, jclass cls) {
    pthread_mutex_lock(&sLock);
    int running = sRunning;
    sRunning = 0;
    pthread_cond_signal(&sCond);
    pthread_mutex_unlock(&sLock);
    if (running) {
        pthread_join(sWorker, NULL);
    }
    while (sJobs) {
        struct job *next = sJobs->next;
        free(sJobs);
        sJobs = next;
    }
    free(sAddrs);
    sAddrs = NULL;
    sAddrCount = 0;
    if (sClass) {
        (*env)->DeleteGlobalRef(env, sClass);
    }
    sClass = NULL;
    sPingCallback = sTraceRouteCallback = NULL;
    sInitialized = 0;
}

JNIEXPORT void JNICALL Java_com_obterex_sdk_net_1probe_NetProbe_jniClearIPAddr(JNIEnv *env, jclass cls) {
    sAddrCount = 0;
}

// The same ip and port are kept once: the Java side adds every address again on each run.
JNIEXPORT void JNICALL Java_com_obterex_sdk_net_1probe_NetProbe_jniAddIPAddr(JNIEnv *env, jclass cls, jstring ip, jint port) {
    struct addr addr = {.port = port};
    const char *chars = (*env)->GetStringUTFChars(env, ip, NULL);
    snprintf(addr.ip, sizeof addr.ip, "%s", chars);
    (*env)->ReleaseStringUTFChars(env, ip, chars);
    for (int i = 0; i < sAddrCount; i++) {
        if (sAddrs[i].port == port && !strcmp(sAddrs[i].ip, addr.ip)) {
            return;
        }
    }
    sAddrs = realloc(sAddrs, (sAddrCount + 1) * sizeof addr);
    sAddrs[sAddrCount++] = addr;
}

JNIEXPORT jint JNICALL Java_com_obterex_sdk_net_1probe_NetProbe_jniTraceRoute(JNIEnv *env, jclass cls, jstring addr, jint id) {
    return queue(env, addr, id, 1);
}

JNIEXPORT jint JNICALL Java_com_obterex_sdk_net_1probe_NetProbe_jniPing(JNIEnv *env, jclass cls, jstring addr, jint id) {
    return queue(env, addr, id, 0);
}

JNIEXPORT jstring JNICALL Java_com_obterex_sdk_net_1probe_NetProbe_jniVersion(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, "1.1.1");
}
