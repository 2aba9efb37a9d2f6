package com.dorterio;

import java.nio.file.Path;
import java.util.Collections;

import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;

/**
 * The SFTP server the SDK uploads its logs to and downloads files from: Apache MINA SSHD on
 * loopback, serving root to one user and password. The SDK reaches it on the port of the setting
 * dorterio.sftp.port, which start() sets.
 */
public final class LoopbackSftp {

    private LoopbackSftp() {
    }

    public static SshServer start(Path root, String user, String password) throws Exception {
        SshServer server = SshServer.setUpDefaultServer();
        server.setHost("127.0.0.1");
        server.setPort(0);
        server.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
        server.setPasswordAuthenticator((u, p, session) -> user.equals(u) && password.equals(p));
        server.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
        server.setFileSystemFactory(new VirtualFileSystemFactory(root));
        server.start();
        System.setProperty("dorterio.sftp.port", String.valueOf(server.getPort()));
        return server;
    }
}
