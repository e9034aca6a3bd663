package com.jallelor.sdk.network.model.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class ClientHandshakeOuterClass {

    public static final class ClientHandshake extends GeneratedMessageLite<ClientHandshake, ClientHandshake.ClientHandshakeBuilder> implements ClientHandshakeOrBuilder {
        public static final int CLIENT_PUBLIC_KEY_FIELD_NUMBER = 1;
        private static final ClientHandshake DEFAULT_INSTANCE;
        // Counters stirred on every call; their parity decides the trap branches below.
        private static int stateSlot;
        private static int stateSlotCounter = 1;
        private static volatile Parser<ClientHandshake> PARSER;
        private ByteString clientPublicKey_ = ByteString.EMPTY;

        static {
            DEFAULT_INSTANCE = new ClientHandshake();
            GeneratedMessageLite.registerDefaultInstance(ClientHandshake.class, DEFAULT_INSTANCE);
            int i = stateSlot;
            int i1 = i & 51;
            int i2 = i ^ 51 | i1;
            int i3 = ((i1 | i2) << 1) - (i2 ^ i1);
            stateSlotCounter = i3 % 128;
            int i4 = i3 % 2;
        }

        static ClientHandshake access$000() {
            int i = 2 % 2;
            int i1 = stateSlot;
            int i2 = i1 & 23;
            int i3 = i2 + (i1 ^ 23 | i2);
            stateSlotCounter = i3 % 128;
            int i4 = i3 % 2;
            ClientHandshake clientHandshake = DEFAULT_INSTANCE;
            int i5 = (i1 & 123) + (i1 | 123);
            stateSlotCounter = i5 % 128;
            int i6 = i5 % 2;
            return clientHandshake;
        }

        static void access$100(ClientHandshake clientHandshake, ByteString byteString) {
            int i = 2 % 2;
            int i1 = stateSlot;
            int i2 = i1 & 53;
            int i3 = -(-(i1 ^ 53 | i2));
            int i4 = ((i2 | i3) << 1) - (i3 ^ i2);
            stateSlotCounter = i4 % 128;
            int i5 = i4 % 2;
            clientHandshake.setClientPublicKey(byteString);
            int i6 = stateSlot;
            int i7 = ((i6 | 27) << 1) - (i6 ^ 27);
            stateSlotCounter = i7 % 128;
            if (i7 % 2 == 0) {
                int i8 = 13 / 0;
            }
        }

        static void access$200(ClientHandshake clientHandshake) {
            int i = 2 % 2;
            int i1 = stateSlot + 111;
            stateSlotCounter = i1 % 128;
            int i2 = i1 % 2;
            clientHandshake.clearClientPublicKey();
            int i3 = stateSlot;
            int i4 = ((i3 | 103) << 1) - (i3 ^ 103);
            stateSlotCounter = i4 % 128;
            int i5 = i4 % 2;
        }

        private ClientHandshake() {
        }

        public final ByteString getClientPublicKey() {
            int i = 2 % 2;
            int i2 = stateSlotCounter;
            stateSlot = (i2 + 11) % 128;
            if ((i2 + 11) % 2 != 0) {
                ByteString b = this.clientPublicKey_;
                int i3 = 9 / 0;
                return b;
            }
            ByteString b2 = this.clientPublicKey_;
            int i3 = i2 & 115;
            int i4 = ((i2 | 115) & ~i3) - ~(i3 << 1) - 1;
            stateSlot = i4 % 128;
            int i5 = i4 % 2;
            return b2;
        }

        private void setClientPublicKey(ByteString clientPublicKey) {
            int i = 2 % 2;
            int i1 = stateSlotCounter;
            int i2 = (i1 & 102) + (i1 | 102) - 1;
            int i3 = i2 % 128;
            stateSlot = i3;
            int i4 = i2 % 2;
            this.clientPublicKey_ = clientPublicKey;
            int i5 = i3 & 41;
            int i6 = (i3 | 41) & ~i5;
            int i7 = i5 << 1;
            int i8 = ((i6 | i7) << 1) - (i7 ^ i6);
            stateSlotCounter = i8 % 128;
            if (i8 % 2 == 0) {
                Object obj = null;
                obj.hashCode();
                throw null;
            }
        }

        private void clearClientPublicKey() {
            int i = 2 % 2;
            int i1 = stateSlotCounter;
            int i2 = i1 & 35;
            int i3 = (i1 | 35) & ~i2;
            int i4 = -(-(i2 << 1));
            int i5 = ((i3 | i4) << 1) - (i3 ^ i4);
            stateSlot = i5 % 128;
            int i6 = i5 % 2;
            this.clientPublicKey_ = getDefaultInstance().getClientPublicKey();
            int i7 = stateSlot;
            int i8 = i7 & 47;
            int i9 = i8 + (i7 ^ 47 | i8);
            stateSlotCounter = i9 % 128;
            int i10 = i9 % 2;
        }

        public static ClientHandshake parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            int i = 2 % 2;
            int i1 = stateSlotCounter;
            int i2 = i1 & ~61 | ~i1 & 61;
            int i3 = -(-((i1 & 61) << 1));
            int i4 = ((i2 | i3) << 1) - (i3 ^ i2);
            stateSlot = i4 % 128;
            if (i4 % 2 != 0) {
                ClientHandshake clientHandshake = GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
                Object obj = null;
                obj.hashCode();
                throw null;
            }
            ClientHandshake clientHandshake2 = GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
            int i5 = stateSlot;
            int i6 = ((i5 | 113) << 1) - (i5 ^ 113);
            stateSlotCounter = i6 % 128;
            int i7 = i6 % 2;
            return clientHandshake2;
        }

        public static ClientHandshake parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            int i = 2 % 2;
            int i1 = stateSlot;
            int i2 = i1 & 81;
            int i3 = i2 - ~-(-(i1 ^ 81 | i2)) - 1;
            stateSlotCounter = i3 % 128;
            int i4 = i3 % 2;
            ClientHandshake clientHandshake = GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
            int i5 = stateSlot;
            int i6 = i5 & 61;
            int i7 = i5 ^ 61 | i6;
            int i8 = (i6 ^ i7) + ((i7 & i6) << 1);
            stateSlotCounter = i8 % 128;
            int i9 = i8 % 2;
            return clientHandshake;
        }

        public static ClientHandshake parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            int i = 2 % 2;
            System.currentTimeMillis();
            System.currentTimeMillis();
            ClientHandshake clientHandshake = GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
            int i1 = stateSlot;
            int i2 = i1 ^ 101;
            int i3 = (i1 & 101 | i2) << 1;
            int i4 = -i2;
            int i5 = (i3 ^ i4) + ((i3 & i4) << 1);
            stateSlotCounter = i5 % 128;
            if (i5 % 2 == 0) {
                int i6 = 12 / 0;
            }
            return clientHandshake;
        }

        public static ClientHandshake parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            int i = 2 % 2;
            int i1 = stateSlot;
            int i2 = i1 & ~87 | ~i1 & 87;
            int i3 = -(-((i1 & 87) << 1));
            int i4 = ((i2 | i3) << 1) - (i3 ^ i2);
            stateSlotCounter = i4 % 128;
            int i5 = i4 % 2;
            ClientHandshake clientHandshake = GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
            int i6 = stateSlot;
            int i7 = i6 & 41;
            int i8 = i6 | 41;
            int i9 = (i7 & i8) + (i8 | i7);
            stateSlotCounter = i9 % 128;
            int i10 = i9 % 2;
            return clientHandshake;
        }

        public static ClientHandshake parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
            int i = 2 % 2;
            int i1 = stateSlot;
            int i2 = (i1 & 61) + (i1 | 61);
            stateSlotCounter = i2 % 128;
            int i3 = i2 % 2;
            ClientHandshake clientHandshake = GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr);
            int i4 = stateSlotCounter + 5;
            stateSlot = i4 % 128;
            if (i4 % 2 != 0) {
                throw null;
            }
            return clientHandshake;
        }

        public static ClientHandshake parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            int i = 2 % 2;
            int i1 = stateSlot;
            int i2 = (i1 ^ 10) + ((i1 & 10) << 1) - 1;
            stateSlotCounter = i2 % 128;
            int i3 = i2 % 2;
            ClientHandshake clientHandshake = GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr, extensionRegistryLite);
            if (i3 == 0) {
                Object obj = null;
                obj.hashCode();
                throw null;
            }
            return clientHandshake;
        }

        public static ClientHandshake parseFrom(InputStream inputStream) throws IOException {
            int i = 2 % 2;
            int i1 = stateSlot;
            int i2 = ((i1 | 107) << 1) - (i1 ^ 107);
            stateSlotCounter = i2 % 128;
            int i3 = i2 % 2;
            ClientHandshake clientHandshake = GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
            int i4 = -2 - ~(stateSlotCounter + 2);
            stateSlot = i4 % 128;
            if (i4 % 2 != 0) {
                int i5 = 7 / 0;
            }
            return clientHandshake;
        }

        public static ClientHandshake parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            int i = 2 % 2;
            int i1 = stateSlot;
            int i2 = i1 & 23;
            int i3 = -(-(i1 ^ 23 | i2));
            int i4 = (i2 ^ i3) + ((i3 & i2) << 1);
            stateSlotCounter = i4 % 128;
            if (i4 % 2 == 0) {
                ClientHandshake clientHandshake = GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
                Object obj = null;
                obj.hashCode();
                throw null;
            }
            ClientHandshake clientHandshake = GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
            int i5 = stateSlot;
            int i6 = (i5 ^ 41 | i5 & 41) << 1;
            int i7 = -(~i5 & 41 | i5 & ~41);
            int i8 = ((i6 | i7) << 1) - (i7 ^ i6);
            stateSlotCounter = i8 % 128;
            int i9 = i8 % 2;
            return clientHandshake;
        }

        public static ClientHandshake parseDelimitedFrom(InputStream inputStream) throws IOException {
            int i = 2 % 2;
            int i1 = stateSlot;
            int i2 = i1 & ~39 | ~i1 & 39;
            int i3 = -(-((i1 & 39) << 1));
            int i4 = ((i2 | i3) << 1) - (i3 ^ i2);
            stateSlotCounter = i4 % 128;
            int i5 = i4 % 2;
            ClientHandshake clientHandshake = parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
            int i6 = stateSlot;
            int i7 = i6 ^ 61;
            int i8 = (i6 & 61 | i7) << 1;
            int i9 = -i7;
            int i10 = (i8 & i9) + (i8 | i9);
            stateSlotCounter = i10 % 128;
            int i11 = i10 % 2;
            return clientHandshake;
        }

        public static ClientHandshake parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            int i = 2 % 2;
            int i1 = stateSlot + 63;
            stateSlotCounter = i1 % 128;
            if (i1 % 2 == 0) {
                ClientHandshake clientHandshake = parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
                Object obj = null;
                obj.hashCode();
                throw null;
            }
            ClientHandshake clientHandshake = parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
            int i2 = stateSlotCounter;
            int i3 = i2 & 73;
            int i4 = ((i2 | 73) & ~i3) + (i3 << 1);
            stateSlot = i4 % 128;
            int i5 = i4 % 2;
            return clientHandshake;
        }

        public static ClientHandshake parseFrom(CodedInputStream codedInputStream) throws IOException {
            int i = 2 % 2;
            int i1 = (int) System.currentTimeMillis();
            int i2 = ~i1;
            int i3 = 0xdc0c5b09 & i2;
            int i4 = (0xdc0c5b09 | i2) & ~i3;
            int i5 = ~(i4 & i3 | i4 ^ i3);
            int i6 = ~(0x50a1958e ^ i1 | 0x50a1958e & i1);
            int i7 = i5 & i6;
            int i8 = (i5 | i6) & ~i7;
            int i9 = -(-((i8 & i7 | i8 ^ i7) * 210));
            int i10 = (0x736008c9 ^ i9 | 0x736008c9 & i9) << 1;
            int i11 = -(i9 & 0x8c9ff736 | 0x736008c9 & ~i9);
            int i12 = ((i10 | i11) << 1) - (i11 ^ i10);
            int i13 = 0x50a1958e & i2;
            int i14 = (0x50a1958e | i2) & ~i13;
            int i15 = i13 & i14 | i14 ^ i13;
            int i16 = ~(i15 & 0x23f3a4f6 | i15 ^ 0x23f3a4f6);
            int i17 = i2 & ~0xa18486 | 0xa18486 & i1;
            int i18 = i1 & ~0xa18486;
            int i19 = ~(i18 & i17 | i17 ^ i18);
            int i20 = i16 ^ i19;
            int i21 = i19 & i16;
            int i22 = -(-((i21 & i20 | i20 ^ i21) * 210));
            int i23 = (i12 ^ i22) + ((i22 & i12) << 1);
            int i24 = (int) System.currentTimeMillis();
            int i25 = ~i24;
            int i26 = 0xb69cc364 ^ i25 | 0xb69cc364 & i25;
            int i27 = (i26 | ~i26) & ~i26 | 0x4123081b;
            int i28 = i25 | i24;
            int i29 = ~i24 & i28;
            int i30 = ~i29 & 0x3cc0b7c0 | i29 & 0xc33f483f;
            int i31 = i29 & 0x3cc0b7c0;
            int i32 = ~(i31 & i30 | i30 ^ i31);
            int i33 = i27 & i32;
            int i34 = (i27 | i32) & ~i33;
            int i35 = (i34 & i33 | i34 ^ i33) * -1136;
            int i36 = 0x1539488a ^ i35;
            int i37 = (i35 & 0x1539488a | i36) << 1;
            int i38 = -i36;
            int i39 = (i37 & i38) + (i37 | i38);
            int i40 = 0xb69cc364 & i24 | 0xb69cc364 ^ i24;
            int i41 = (i40 | ~i40) & ~i40;
            int i42 = 0x3cc0b7c0 & i25 | i24 & 0xc33f483f;
            int i43 = 0x3cc0b7c0 & i24;
            int i44 = ~(i42 & i43 | i42 ^ i43);
            int i45 = i41 & i44 | (~i44 & i41 | ~i41 & i44);
            int i46 = ~i24 & i28;
            int i47 = i46 & 0x49633c9b | i46 ^ 0x49633c9b;
            int i48 = ~(i47 & 0xc33f483f | i47 ^ 0xc33f483f);
            int i49 = i45 & i48;
            int i50 = (i45 | i48) & ~i49;
            int i51 = -(-((i50 & i49 | i50 ^ i49) * -568));
            int i52 = (i39 ^ i51) - ~-(-((i51 & i39) << 1)) - 1;
            int i53 = i25 ^ 0x49633c9b | 0x49633c9b & i25;
            int i54 = (i53 | ~i53) & ~i53;
            int i55 = i25 & 0xc33f483f | (i25 & 0x3cc0b7c0 | ~i25 & 0xc33f483f);
            int i56 = (i55 | ~i55) & ~i55;
            int i57 = i56 & i54 | i54 ^ i56;
            int i58 = 0xbedcf7e4 & i24;
            int i59 = (i24 | 0xbedcf7e4) & ~i58;
            int i60 = i59 & i58 | i59 ^ i58;
            int i61 = (i60 | ~i60) & ~i60;
            int i62 = i57 & i61;
            int i63 = (i61 | i57) & ~i62;
            int i64 = (i63 & i62 | i63 ^ i62) * 568;
            ClientHandshake clientHandshake = GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
            if (i23 > (~i64 & i52 | ~i52 & i64) + ((i64 & i52) << 1)) {
                int i65 = 65 / 0;
            }
            int i65 = stateSlot;
            int i66 = (i65 ^ 94) + ((i65 & 94) << 1) - 1;
            stateSlotCounter = i66 % 128;
            int i67 = i66 % 2;
            return clientHandshake;
        }

        public static ClientHandshake parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            int i = 2 % 2;
            int i1 = stateSlotCounter + 109;
            stateSlot = i1 % 128;
            int i2 = i1 % 2;
            ClientHandshake clientHandshake = GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
            if (i2 != 0) {
                Object obj = null;
                obj.hashCode();
                throw null;
            }
            return clientHandshake;
        }

        public static ClientHandshakeBuilder newBuilder() {
            int i = 2 % 2;
            int i1 = stateSlot;
            int i2 = ((i1 | 107) << 1) - (i1 ^ 107);
            stateSlotCounter = i2 % 128;
            if (i2 % 2 == 0) {
                ClientHandshakeBuilder builder = DEFAULT_INSTANCE.createBuilder();
                throw null;
            }
            ClientHandshakeBuilder builder = DEFAULT_INSTANCE.createBuilder();
            int i3 = stateSlot;
            int i4 = i3 & 105;
            int i5 = i3 ^ 105 | i4;
            int i6 = (i4 & i5) + (i5 | i4);
            stateSlotCounter = i6 % 128;
            if (i6 % 2 == 0) {
                int i7 = 20 / 0;
            }
            return builder;
        }

        public static ClientHandshakeBuilder newBuilder(ClientHandshake prototype) {
            int i = 2 % 2;
            int i1 = stateSlotCounter;
            int i2 = i1 & 63;
            int i3 = -(-(i1 ^ 63 | i2));
            int i4 = (i2 & i3) + (i3 | i2);
            stateSlot = i4 % 128;
            int i5 = i4 % 2;
            ClientHandshakeBuilder builder = DEFAULT_INSTANCE.createBuilder(prototype);
            int i6 = stateSlotCounter;
            int i7 = ((i6 | 35) << 1) - (i6 ^ 35);
            stateSlot = i7 % 128;
            int i8 = i7 % 2;
            return builder;
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new ClientHandshake();
                case NEW_BUILDER:
                    return new ClientHandshakeBuilder((byte) 0);
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = {"clientPublicKey_"};
                    return newMessageInfo(DEFAULT_INSTANCE, "\0\u0001\0\0\u0001\u0001\u0001\0\0\0\u0001\n", objects);
                }
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER: {
                    Parser<ClientHandshake> parser = PARSER;
                    if (parser == null) {
                        synchronized (ClientHandshake.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser<ClientHandshake>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        public static ClientHandshake getDefaultInstance() {
            int i = 2 % 2;
            int i1 = stateSlotCounter;
            int i2 = i1 & 101;
            int i3 = i1 ^ 101 | i2;
            int i4 = (i2 & i3) + (i2 | i3);
            stateSlot = i4 % 128;
            int i5 = i4 % 2;
            ClientHandshake clientHandshake = DEFAULT_INSTANCE;
            int i6 = ((i1 | 10) << 1) - (i1 ^ 10) - 1;
            stateSlot = i6 % 128;
            int i7 = i6 % 2;
            return clientHandshake;
        }

        public static Parser<ClientHandshake> parser() {
            int i = 2 % 2;
            int i1 = (int) System.currentTimeMillis();
            int i2 = 0xe42294f2 & i1;
            int i3 = ~i2 & (0xe42294f2 | i1);
            int i4 = ~(i3 & i2 | i3 ^ i2);
            int i5 = ~i4 & 0x8e719dcc | 0x718e6233 & i4;
            int i6 = i4 & 0x8e719dcc;
            int i7 = (i6 & i5 | i5 ^ i6) * -220;
            int i8 = 0x915ec537 | i7;
            int i9 = i8 << 1;
            int i10 = -(~(i7 & 0x915ec537) & i8);
            int i11 = i1 ^ 0xe42294f2;
            int i12 = ~(i11 & i2 | i11 ^ i2);
            int i13 = ~i12 & 0xa51090c | 0xf5aef6f3 & i12;
            int i14 = i12 & 0xa51090c;
            int i15 = (i9 & i10) + (i10 | i9) + (i14 & i13 | i13 ^ i14) * 220;
            int i16 = i15 & 0x505206ee;
            int i17 = -(-(0x505206ee ^ i15 | i16));
            int i18 = ((i16 | i17) << 1) - (i17 ^ i16);
            int i19 = (int) System.currentTimeMillis();
            int i20 = ~i19;
            int i21 = (0xafb7c6fb & i20 | 0xafb7c6fb ^ i20) * 494;
            int i22 = 0x15ab12b6 & i21;
            int i23 = (0x15ab12b6 ^ i21 | i22) << 1;
            int i24 = -((i21 | 0x15ab12b6) & ~i22);
            int i25 = (i23 & i24) + (i24 | i23);
            int i26 = (i19 | i20) & ~i19;
            int i27 = i26 & 0xafb7405b;
            int i28 = (i26 | 0xafb7405b) & ~i27;
            int i29 = ~(i28 & i27 | i28 ^ i27);
            int i30 = i29 & 0xa4900053 | (~i29 & 0xa4900053 | 0x5b6fffac & i29);
            int i31 = i30 ^ 0x86a0;
            int i32 = i30 & 0x86a0;
            int i33 = -(-((i32 & i31 | i31 ^ i32) * 494));
            int i34 = (i25 | i33) << 1;
            int i35 = -(i33 & ~i25 | ~i33 & i25);
            if (i18 <= ((i34 | i35) << 1) - (i35 ^ i34)) {
                DEFAULT_INSTANCE.getParserForType();
                throw null;
            }
            Parser<ClientHandshake> parserForType = DEFAULT_INSTANCE.getParserForType();
            int i36 = stateSlot;
            int i37 = (i36 ^ 104) + ((i36 & 104) << 1) - 1;
            stateSlotCounter = i37 % 128;
            if (i37 % 2 == 0) {
                throw null;
            }
            return parserForType;
        }

        public static final class ClientHandshakeBuilder extends GeneratedMessageLite.Builder<ClientHandshake, ClientHandshakeBuilder> implements ClientHandshakeOrBuilder {
            ClientHandshakeBuilder(byte b) {
                this();
            }

            private ClientHandshakeBuilder() {
                super(ClientHandshake.access$000());
            }
        }
    }
}
