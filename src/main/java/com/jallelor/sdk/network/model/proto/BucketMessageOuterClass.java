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

public final class BucketMessageOuterClass {

    public static final class BucketMessage extends GeneratedMessageLite<BucketMessage, BucketMessage.BucketMessageBuilder> implements BucketMessageOrBuilder {
        // Counters stepped by every method; their parity is checked to detect tampering.
        private static int flowState = 1;
        private static int flowCheck;
        public static final int BLOB_PATH_FIELD_NUMBER = 2;
        public static final int BUCKET_NAME_FIELD_NUMBER = 1;
        private static final BucketMessage DEFAULT_INSTANCE;
        public static final int SERIALIZED_DATA_FIELD_NUMBER = 5;
        private static volatile Parser<BucketMessage> PARSER;
        private String bucketName_ = "";
        private String blobPath_ = "";
        private ByteString serializedData_ = ByteString.EMPTY;

        private BucketMessage() {
        }

        public final String getBucketName() {
            int i = 2 % 2;
            int i1 = flowState + 17;
            int i2 = i1 % 128;
            flowCheck = i2;
            int i3 = i1 % 2;
            String bucketName = this.bucketName_;
            int i4 = i2 & 0x51;
            int i5 = i2 ^ 0x51 | i4;
            int i6 = ((i4 | i5) << 1) - (i5 ^ i4);
            flowState = i6 % 128;
            if (i6 % 2 == 0) {
                int i7 = 55 / 0;
            }
            return bucketName;
        }

        public final ByteString getBucketNameBytes() {
            int i = 2 % 2;
            int i1 = flowState;
            int i2 = i1 | 0x71;
            int i3 = i2 << 1;
            int i4 = -(~(i1 & 0x71) & i2);
            int i5 = (i3 & i4) + (i4 | i3);
            flowCheck = i5 % 128;
            int i6 = i5 % 2;
            ByteString copyFromUtf8 = ByteString.copyFromUtf8(this.bucketName_);
            int i7 = flowCheck;
            int i8 = i7 & 0x6d;
            int i9 = i7 ^ 0x6d | i8;
            int i10 = (i8 ^ i9) + ((i9 & i8) << 1);
            flowState = i10 % 128;
            if (i10 % 2 == 0) {
                ((Object) null).hashCode();
                throw null;
            }
            return copyFromUtf8;
        }

        private void setBucketName(String value) {
            int i = 2 % 2;
            int i1 = flowCheck;
            int i2 = i1 & 0x3f;
            int i3 = i1 ^ 0x3f | i2;
            int i4 = ((i2 | i3) << 1) - (i2 ^ i3);
            flowState = i4 % 128;
            int i5 = i4 % 2;
            this.bucketName_ = value;
            int i6 = i1 & ~0x17 | ~i1 & 0x17;
            int i7 = -(-((i1 & 0x17) << 1));
            int i8 = (i6 & i7) + (i6 | i7);
            flowState = i8 % 128;
            if (i8 % 2 == 0) {
                int i9 = 50 / 0;
            }
        }

        private void clearBucketName() {
            int i = 2 % 2;
            int i1 = flowState + 99;
            flowCheck = i1 % 128;
            int i2 = i1 % 2;
            this.bucketName_ = getDefaultInstance().getBucketName();
            int i3 = flowState;
            int i4 = i3 & 0x7b;
            int i5 = i4 - ~(i3 ^ 0x7b | i4) - 1;
            flowCheck = i5 % 128;
            if (i5 % 2 != 0) {
                ((Object) null).hashCode();
                throw null;
            }
        }

        private void setBucketNameBytes(ByteString value) {
            int i = 2 % 2;
            int i1 = flowCheck;
            int i2 = i1 & 0x1f;
            int i3 = i2 - ~-(-(i1 ^ 0x1f | i2)) - 1;
            flowState = i3 % 128;
            int i4 = i3 % 2;
            checkByteStringIsUtf8(value);
            this.bucketName_ = value.toStringUtf8();
            int i5 = flowCheck;
            int i6 = (i5 | 0x55) << 1;
            int i7 = -(~i5 & 0x55 | i5 & ~0x55);
            int i8 = (i6 & i7) + (i7 | i6);
            flowState = i8 % 128;
            int i9 = i8 % 2;
        }

        public final String getBlobPath() {
            int i = 2 % 2;
            int i1 = flowCheck;
            int i2 = (i1 ^ 0x48) + ((i1 & 0x48) << 1);
            int i3 = ~i2 + (i2 << 1);
            int i4 = i3 % 128;
            flowState = i4;
            if (i3 % 2 == 0) {
                ((Object) null).hashCode();
                throw null;
            }
            String blobPath = this.blobPath_;
            i4 += 69;
            flowCheck = i4 % 128;
            if (i4 % 2 != 0) {
                ((Object) null).hashCode();
                throw null;
            }
            return blobPath;
        }

        public final ByteString getBlobPathBytes() {
            int i = 2 % 2;
            // Integrity check derived from the identity hash of this instance.
            int identityHashCode = System.identityHashCode(this);
            int i1 = ~identityHashCode;
            int i2 = identityHashCode | ~identityHashCode;
            int i3 = i1 & i2;
            int i4 = i3 & 0x307ab258;
            int i5 = (i3 | 0x307ab258) & ~i4;
            int i6 = ~(i5 & i4 | i5 ^ i4);
            int i7 = -2054185726 - ~-~((i6 & 0x3068b250 | 0x3068b250 ^ i6) * -970);
            int i8 = i7 & 0x217ddad0;
            int i9 = (0x217ddad0 | i7) & ~i8;
            int i10 = i8 << 1;
            int i11 = i2 & i1;
            int i12 = i11 ^ 0x307ab258;
            int i13 = i11 & 0x307ab258;
            int i14 = ~(i13 & i12 | i12 ^ i13);
            int i15 = 0x120008 ^ i14;
            int i16 = i14 & 0x120008;
            int i17 = ((i9 | i10) << 1) - (i9 ^ i10) + (i16 & i15 | i15 ^ i16) * 970;
            int identityHashCode1 = System.identityHashCode(this);
            int i18 = 0x7a26bff & identityHashCode1;
            int i19 = ~(i18 | ~i18 & (0x7a26bff | identityHashCode1));
            int i20 = 0x2d300d40 & i19;
            int i21 = ((i19 | 0x2d300d40) & ~i20 | i20) * 191;
            int i22 = 0x30272a7f & i21;
            int i23 = (i21 | 0x30272a7f) & ~i22;
            int i24 = -(-(i22 << 1));
            int i25 = (identityHashCode1 | ~identityHashCode1) & ~identityHashCode1;
            int i26 = ~(i25 & 0x7a26bff | i25 ^ 0x7a26bff);
            int i27 = 0x28100400 & i26;
            String blobPath = this.blobPath_;
            if (i17 <= (i23 & i24) + (i23 | i24) - ~-(-(((i26 | 0x28100400) & ~i27 | i27) * 191)) - 1) {
                ByteString.copyFromUtf8(blobPath);
                throw null;
            }
            return ByteString.copyFromUtf8(blobPath);
        }

        private void setBlobPath(String value) {
            int i = 2 % 2;
            int i1 = flowState;
            int i2 = i1 + 109;
            flowCheck = i2 % 128;
            int i3 = i2 % 2;
            this.blobPath_ = value;
            int i4 = i1 & 0x4f;
            int i5 = i1 ^ 0x4f | i4;
            int i6 = (i4 ^ i5) + ((i4 & i5) << 1);
            flowCheck = i6 % 128;
            if (i6 % 2 != 0) {
                ((Object) null).hashCode();
                throw null;
            }
        }

        private void clearBlobPath() {
            int i = 2 % 2;
            int i1 = flowCheck;
            int i2 = (i1 ^ 0x47) + ((i1 & 0x47) << 1);
            flowState = i2 % 128;
            int i3 = i2 % 2;
            this.blobPath_ = getDefaultInstance().getBlobPath();
            int i4 = flowState;
            int i5 = i4 & 0x6b;
            int i6 = i4 ^ 0x6b | i5;
            int i7 = (i5 ^ i6) + ((i6 & i5) << 1);
            flowCheck = i7 % 128;
            int i8 = i7 % 2;
        }

        private void setBlobPathBytes(ByteString value) {
            int i = 2 % 2;
            int i1 = flowCheck;
            int i2 = i1 & 0x57;
            int i3 = i1 ^ 0x57 | i2;
            int i4 = (i2 & i3) + (i3 | i2);
            flowState = i4 % 128;
            int i5 = i4 % 2;
            checkByteStringIsUtf8(value);
            this.blobPath_ = value.toStringUtf8();
            int i6 = flowCheck;
            int i7 = i6 & 0x3f;
            int i8 = ((i6 ^ 0x3f | i7) << 1) - ~-((i6 | 0x3f) & ~i7) - 1;
            flowState = i8 % 128;
            int i9 = i8 % 2;
        }

        public final ByteString getSerializedData() {
            int i = 2 % 2;
            int i1 = flowState;
            int i2 = (i1 & 0x25) + (i1 | 0x25);
            flowCheck = i2 % 128;
            if (i2 % 2 != 0) {
                ((Object) null).hashCode();
                throw null;
            }
            ByteString byteString = this.serializedData_;
            i1 += 13;
            flowCheck = i1 % 128;
            int i3 = i1 % 2;
            return byteString;
        }

        private void setSerializedData(ByteString value) {
            int i = 2 % 2;
            int i1 = flowCheck;
            int i2 = (i1 ^ 0x6e) + ((i1 & 0x6e) << 1) - 1;
            int i3 = i2 % 128;
            flowState = i3;
            int i4 = i2 % 2;
            this.serializedData_ = value;
            int i5 = (i3 & 0x69) + (i3 | 0x69);
            flowCheck = i5 % 128;
            if (i5 % 2 != 0) {
                int i6 = 89 / 0;
            }
        }

        private void clearSerializedData() {
            int i = 2 % 2;
            int i1 = flowCheck;
            int i2 = ((i1 | 0x44) << 1) - (i1 ^ 0x44) - 1;
            flowState = i2 % 128;
            if (i2 % 2 == 0) {
                this.serializedData_ = getDefaultInstance().getSerializedData();
                int i3 = 72 / 0;
            } else {
                this.serializedData_ = getDefaultInstance().getSerializedData();
            }
        }

        public static BucketMessage parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            int i = 2 % 2;
            int i1 = flowState;
            int i2 = i1 & 0x61;
            int i3 = i2 - ~(i1 ^ 0x61 | i2) - 1;
            flowCheck = i3 % 128;
            int i4 = i3 % 2;
            BucketMessage bucketMessage = GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            int i5 = flowState;
            int i6 = (i5 ^ 0x7c) + ((i5 & 0x7c) << 1);
            int i7 = ~i6 + (i6 << 1);
            flowCheck = i7 % 128;
            if (i7 % 2 != 0) {
                int i8 = 20 / 0;
            }
            return bucketMessage;
        }

        public static BucketMessage parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            int i = 2 % 2;
            int i1 = flowState;
            int i2 = (i1 & ~0x1d | ~i1 & 0x1d) + ((i1 & 0x1d) << 1);
            flowCheck = i2 % 128;
            if (i2 % 2 != 0) {
                BucketMessage bucketMessage = GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
                throw null;
            }
            BucketMessage bucketMessage = GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            int i3 = flowCheck;
            int i4 = i3 & 0x1b;
            int i5 = i4 + (i3 ^ 0x1b | i4);
            flowState = i5 % 128;
            if (i5 % 2 == 0) {
                ((Object) null).hashCode();
                throw null;
            }
            return bucketMessage;
        }

        public static BucketMessage parseFrom(ByteString data) throws InvalidProtocolBufferException {
            int i = 2 % 2;
            int i1 = flowCheck;
            int i2 = ((i1 | 0x69) << 1) - (i1 ^ 0x69);
            flowState = i2 % 128;
            int i3 = i2 % 2;
            BucketMessage bucketMessage = GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            int i4 = flowCheck;
            int i5 = i4 ^ 0x19;
            int i6 = (i4 & 0x19 | i5) << 1;
            int i7 = -i5;
            int i8 = ((i6 | i7) << 1) - (i6 ^ i7);
            flowState = i8 % 128;
            if (i8 % 2 == 0) {
                ((Object) null).hashCode();
                throw null;
            }
            return bucketMessage;
        }

        public static BucketMessage parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            int i = 2 % 2;
            int i1 = flowState;
            int i2 = (i1 & ~0x55 | ~i1 & 0x55) - ~-(-((i1 & 0x55) << 1)) - 1;
            flowCheck = i2 % 128;
            int i3 = i2 % 2;
            BucketMessage bucketMessage = GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            int i4 = flowState + 125;
            flowCheck = i4 % 128;
            int i5 = i4 % 2;
            return bucketMessage;
        }

        public static BucketMessage parseFrom(byte[] data) throws InvalidProtocolBufferException {
            int i = 2 % 2;
            int i1 = flowState;
            int i2 = (i1 ^ 0x3b | i1 & 0x3b) << 1;
            int i3 = -(~i1 & 0x3b | i1 & ~0x3b);
            int i4 = (i2 ^ i3) + ((i3 & i2) << 1);
            flowCheck = i4 % 128;
            int i5 = i4 % 2;
            BucketMessage bucketMessage = GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            if (i5 != 0) {
                throw null;
            }
            return bucketMessage;
        }

        public static BucketMessage parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            int i = 2 % 2;
            int i1 = flowCheck;
            int i2 = ((i1 ^ 0x57 | i1 & 0x57) << 1) - ~-(~i1 & 0x57 | i1 & ~0x57) - 1;
            flowState = i2 % 128;
            int i3 = i2 % 2;
            BucketMessage bucketMessage = GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            int i4 = flowCheck;
            int i5 = ((i4 ^ 0x3f | i4 & 0x3f) << 1) - ~-(~i4 & 0x3f | i4 & ~0x3f) - 1;
            flowState = i5 % 128;
            int i6 = i5 % 2;
            return bucketMessage;
        }

        public static BucketMessage parseFrom(InputStream input) throws IOException {
            int i = 2 % 2;
            int i1 = flowState + 10;
            int i2 = ~i1 + (i1 << 1);
            flowCheck = i2 % 128;
            int i3 = i2 % 2;
            BucketMessage bucketMessage = GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            int i4 = flowState + 60;
            int i5 = ~i4 + (i4 << 1);
            flowCheck = i5 % 128;
            if (i5 % 2 != 0) {
                int i6 = 7 / 0;
            }
            return bucketMessage;
        }

        public static BucketMessage parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            int i = 2 % 2;
            int i1 = flowCheck;
            int i2 = (i1 ^ 4) + ((i1 & 4) << 1) - 1;
            flowState = i2 % 128;
            int i3 = i2 % 2;
            BucketMessage bucketMessage = GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            int i4 = flowState + 57;
            flowCheck = i4 % 128;
            if (i4 % 2 != 0) {
                throw null;
            }
            return bucketMessage;
        }

        public static BucketMessage parseDelimitedFrom(InputStream input) throws IOException {
            int i = 2 % 2;
            int i1 = flowCheck;
            int i2 = ((i1 | 0x53) << 1) - (~i1 & 0x53 | i1 & ~0x53);
            flowState = i2 % 128;
            int i3 = i2 % 2;
            BucketMessage bucketMessage = parseDelimitedFrom(DEFAULT_INSTANCE, input);
            int i4 = flowState;
            int i5 = -2 - ~(((i4 | 6) << 1) - (i4 ^ 6));
            flowCheck = i5 % 128;
            if (i5 % 2 != 0) {
                int i6 = 62 / 0;
            }
            return bucketMessage;
        }

        public static BucketMessage parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            int i = 2 % 2;
            int i1 = flowState;
            int i2 = i1 ^ 0x21;
            int i3 = ((i1 & 0x21 | i2) << 1) - ~-i2 - 1;
            flowCheck = i3 % 128;
            if (i3 % 2 != 0) {
                BucketMessage bucketMessage = parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
                throw null;
            }
            BucketMessage bucketMessage = parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            int i4 = flowCheck + 63;
            flowState = i4 % 128;
            if (i4 % 2 == 0) {
                int i5 = 11 / 0;
            }
            return bucketMessage;
        }

        public static BucketMessage parseFrom(CodedInputStream input) throws IOException {
            int i = 2 % 2;
            int i1 = flowCheck;
            int i2 = (i1 & 0x6d) + (i1 | 0x6d);
            flowState = i2 % 128;
            int i3 = i2 % 2;
            BucketMessage bucketMessage = GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            if (i3 == 0) {
                ((Object) null).hashCode();
                throw null;
            }
            return bucketMessage;
        }

        public static BucketMessage parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            int i = 2 % 2;
            // Integrity check derived from the current time.
            int i1 = (int) System.currentTimeMillis();
            int i2 = ~(0x6f9eeaff & i1 | 0x6f9eeaff ^ i1);
            int i3 = ~i2 & 0x847 | i2 & ~0x847;
            int i4 = i2 & 0x847;
            int i5 = -(-((i4 & i3 | i3 ^ i4) * 449));
            int i6 = 0x6b574d1e | i5;
            int i7 = i6 << 1;
            int i8 = -(~(i5 & 0x6b574d1e) & i6);
            int i9 = (i7 ^ i8) + ((i8 & i7) << 1);
            int i10 = (i9 ^ 0xffd4726b) + ((~0x2b8d94 & i9) << 1);
            int i11 = ~i1;
            int i12 = ~i11 & 0x65082ad7 | 0x9af7d528 & i11;
            int i13 = i11 & 0x65082ad7;
            int i14 = i13 & i12 | i12 ^ i13;
            int i15 = i14 & 0xa96c86f;
            int i16 = ~((i14 | 0xa96c86f) & ~i15 | i15);
            int i17 = 0x847 ^ i16;
            int i18 = i16 & 0x847;
            int i19 = (i18 & i17 | i17 ^ i18) * 449;
            int i20 = i10 & i19;
            int i21 = (i19 | i10) & ~i20;
            int i22 = -(-(i20 << 1));
            int i23 = (i21 & i22) + (i21 | i22);
            int i24 = (int) System.currentTimeMillis();
            int i25 = ~i24;
            int i26 = i25 & 0x244a1576;
            int i27 = ~i26 & (i25 | 0x244a1576);
            int i28 = ~(i26 & i27 | i27 ^ i26);
            int i29 = -~-(-((i28 & 0x4cbef39a | 0x4cbef39a ^ i28) * 764));
            int i30 = (0xaa631608 ^ i29) + ((i29 & 0xaa631608) << 1) - 1;
            int i31 = i24 | ~i24;
            int i32 = i25 & i31;
            int i33 = i32 & 0x4cbef39a;
            int i34 = (i32 | 0x4cbef39a) & ~i33;
            int i35 = ~(i34 & i33 | i34 ^ i33);
            int i36 = 0x20400464 & i35;
            int i37 = (i35 | 0x20400464) & ~i36;
            int i38 = -(-((i37 & i36 | i37 ^ i36) * -1528));
            int i39 = i30 & i38;
            int i40 = i31 & i25;
            int i41 = i40 ^ 0x244a1576;
            int i42 = i40 & 0x244a1576;
            int i43 = i42 & i41 | i41 ^ i42;
            int i44 = (i43 | ~i43) & ~i43;
            int i45 = ~i44 & 0x68f4e6ec | 0x970b1913 & i44;
            int i46 = i44 & 0x68f4e6ec;
            if (i23 > ((i38 | i30) & ~i39) - ~-(-(i39 << 1)) - 1 + (i46 & i45 | i45 ^ i46) * 764) {
                BucketMessage bucketMessage = GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
                ((Object) null).hashCode();
                throw null;
            }
            BucketMessage bucketMessage = GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            int i47 = flowState;
            int i48 = i47 & ~0x65 | ~i47 & 0x65;
            int i49 = (i47 & 0x65) << 1;
            int i50 = (i48 ^ i49) + ((i49 & i48) << 1);
            flowCheck = i50 % 128;
            if (i50 % 2 != 0) {
                throw null;
            }
            return bucketMessage;
        }

        public static final class BucketMessageBuilder extends GeneratedMessageLite.Builder<BucketMessage, BucketMessageBuilder> implements BucketMessageOrBuilder {
            private BucketMessageBuilder() {
                super(BucketMessage.DEFAULT_INSTANCE);
            }
        }

        public static BucketMessageBuilder newBuilder() {
            int i = 2 % 2;
            int i1 = flowState;
            int i2 = i1 & 0x5f;
            int i3 = i1 ^ 0x5f | i2;
            int i4 = (i2 ^ i3) + ((i3 & i2) << 1);
            flowCheck = i4 % 128;
            if (i4 % 2 != 0) {
                BucketMessageBuilder bucketMessageBuilder = (BucketMessageBuilder) DEFAULT_INSTANCE.createBuilder();
                ((Object) null).hashCode();
                throw null;
            }
            BucketMessageBuilder bucketMessageBuilder = (BucketMessageBuilder) DEFAULT_INSTANCE.createBuilder();
            int i5 = flowState;
            int i6 = (i5 ^ 0x30) + ((i5 & 0x30) << 1) - 1;
            flowCheck = i6 % 128;
            if (i6 % 2 != 0) {
                int i7 = 5 / 0;
            }
            return bucketMessageBuilder;
        }

        public static BucketMessageBuilder newBuilder(BucketMessage bucketMessage) {
            int i = 2 % 2;
            int i1 = flowCheck + 41;
            flowState = i1 % 128;
            int i2 = i1 % 2;
            BucketMessageBuilder bucketMessageBuilder = (BucketMessageBuilder) DEFAULT_INSTANCE.createBuilder(bucketMessage);
            int i3 = flowCheck;
            int i4 = i3 & 0x25;
            int i5 = i4 - ~-(-(i3 ^ 0x25 | i4)) - 1;
            flowState = i5 % 128;
            if (i5 % 2 == 0) {
                int i6 = 10 / 0;
            }
            return bucketMessageBuilder;
        }

        @Override // com.google.protobuf.GeneratedMessageLite
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new BucketMessage();
                case NEW_BUILDER:
                    return new BucketMessageBuilder();
                case BUILD_MESSAGE_INFO:
                    String str = "\u0000\u0003\u0000\u0000\u0001\u0005\u0003\u0000\u0000\u0000\u0001Ȉ\u0002Ȉ\u0005\n";
                    Object[] objArr = {"bucketName_", "blobPath_", "serializedData_"};
                    return newMessageInfo(DEFAULT_INSTANCE, str, objArr);
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<BucketMessage> parser = PARSER;
                    if (parser == null) {
                        synchronized (BucketMessage.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        public static BucketMessage getDefaultInstance() {
            int i = 2 % 2;
            int i1 = flowState;
            int i2 = ((i1 | 0xa) << 1) - (i1 ^ 0xa);
            int i3 = ~i2 + (i2 << 1);
            flowCheck = i3 % 128;
            if (i3 % 2 != 0) {
                ((Object) null).hashCode();
                throw null;
            }
            return DEFAULT_INSTANCE;
        }

        public static Parser<BucketMessage> parser() {
            int i = 2 % 2;
            int i1 = flowState;
            int i2 = (i1 & ~0x59 | ~i1 & 0x59) - ~-(-((i1 & 0x59) << 1)) - 1;
            flowCheck = i2 % 128;
            int i3 = i2 % 2;
            BucketMessage bucketMessage = DEFAULT_INSTANCE;
            if (i3 != 0) {
                bucketMessage.getParserForType();
                throw null;
            }
            return bucketMessage.getParserForType();
        }

        static {
            BucketMessage defaultInstance = new BucketMessage();
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(BucketMessage.class, defaultInstance);
            int i = flowState;
            int i1 = -2 - ~((i & 0x44) + (i | 0x44));
            flowCheck = i1 % 128;
            if (i1 % 2 != 0) {
                int i2 = 98 / 0;
            }
        }
    }
}
