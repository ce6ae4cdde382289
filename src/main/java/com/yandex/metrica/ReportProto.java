/*
 * Models a report as nested protocol-buffer messages: a ReportEnvelope carries send and receive
 * TimeInfo stamps, AppInfo request parameters and a list of SessionRecord entries, each holding a
 * SessionInfo (with location, network and cellular data) and a list of EventRecord entries. Every
 * message is read-only once built and is made through its nested Builder, which records set fields
 * as bits in bitField0_ and hands values over in buildPartial. The ReportProto static initializer
 * must finish before any getDescriptor or accessor-table call, since those read the static fields
 * it fills. Parsing runs through each Builder's mergeFrom tag switch, and writing runs through
 * writeTo once getSerializedSize has cached sizes.
 */
package com.yandex.metrica;

import com.google.protobuf.*;
import java.io.IOException;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Protobuf messages of the report envelope and their builders.
 */
final class ReportProto {
    /**
     * Descriptor and reflective accessor table for each message type, in pairs. All of them stay
     * null until the assigner in the static block below fills them, and each message's
     * getDescriptor and internalGetFieldAccessorTable simply return the matching pair, so none of
     * those calls may run before class initialization has finished.
     */
    private static Descriptors.Descriptor timeInfoDescriptor;
    private static GeneratedMessage.FieldAccessorTable timeInfoFieldAccessorTable;
    private static Descriptors.Descriptor envelopeDescriptor;
    private static GeneratedMessage.FieldAccessorTable envelopeFieldAccessorTable;
    private static Descriptors.Descriptor sessionRecordDescriptor;
    private static GeneratedMessage.FieldAccessorTable sessionRecordFieldAccessorTable;
    private static Descriptors.Descriptor sessionInfoDescriptor;
    private static GeneratedMessage.FieldAccessorTable sessionInfoFieldAccessorTable;
    private static Descriptors.Descriptor locationInfoDescriptor;
    private static GeneratedMessage.FieldAccessorTable locationInfoFieldAccessorTable;
    private static Descriptors.Descriptor networkInfoDescriptor;
    private static GeneratedMessage.FieldAccessorTable networkInfoFieldAccessorTable;
    private static Descriptors.Descriptor cellularNetworkInfoDescriptor;
    private static GeneratedMessage.FieldAccessorTable cellularNetworkInfoFieldAccessorTable;
    private static Descriptors.Descriptor eventRecordDescriptor;
    private static GeneratedMessage.FieldAccessorTable eventRecordFieldAccessorTable;
    private static Descriptors.Descriptor appInfoDescriptor;
    private static GeneratedMessage.FieldAccessorTable appInfoFieldAccessorTable;
    /**
     * Root descriptor of the whole file, stored first by the assigner; the top-level message
     * descriptors are pulled out of it by index, and the nested ones out of their parents.
     */
    private static Descriptors.FileDescriptor descriptor;

    // Descriptors and accessor tables are filled in once the file descriptor is built.
    static {
        String[] descriptorData = {"",
                "",
                "",
                "",
                ""};
        // Callback the library invokes once the file descriptor has been built from the string
        // pieces. It stores the root and then picks each message descriptor by position, so each
        // index used here must name the type whose Java class is paired with it in the following
        // accessor table; a wrong index would tie a class to another type's fields.
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            @Override
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                ReportProto.descriptor = root;
                // TimeInfo is top-level type 0 and the envelope type 1; every other message is
                // nested, so it is reached through getNestedTypes of its parent descriptor rather
                // than from the file.
                ReportProto.timeInfoDescriptor = (Descriptors.Descriptor) ReportProto.getDescriptor().getMessageTypes().get(0);
                // Each accessor table pairs the descriptor's fields, position by position, with a
                // camel-case name, together with the message and builder classes, for generic
                // access through the Message interface; TimeInfo has two names for its two fields.
                ReportProto.timeInfoFieldAccessorTable = new GeneratedMessage.FieldAccessorTable(ReportProto.timeInfoDescriptor,
                        new String[]{"Timestamp", "TimeZone"}, TimeInfo.class, TimeInfo.Builder.class);
                ReportProto.envelopeDescriptor = (Descriptors.Descriptor) ReportProto.getDescriptor().getMessageTypes().get(1);
                ReportProto.envelopeFieldAccessorTable = new GeneratedMessage.FieldAccessorTable(ReportProto.envelopeDescriptor,
                        new String[]{"SendTime", "ReceiveTime", "Sessions", "RequestParameters"},
                        ReportEnvelope.class, ReportEnvelope.Builder.class);
                // SessionRecord is nested type 0 of the envelope and AppInfo nested type 1, so the
                // order of the envelope's nested types decides which descriptor each class gets.
                ReportProto.sessionRecordDescriptor = (Descriptors.Descriptor) ReportProto.envelopeDescriptor.getNestedTypes().get(0);
                ReportProto.sessionRecordFieldAccessorTable = new GeneratedMessage.FieldAccessorTable(ReportProto.sessionRecordDescriptor,
                        new String[]{"", "SessionDesc", "Events"}, ReportEnvelope.SessionRecord.class,
                        ReportEnvelope.SessionRecord.Builder.class);
                // SessionInfo and EventRecord sit one level deeper, as nested types 0 and 1 of
                // SessionRecord, mirroring the Java class nesting.
                ReportProto.sessionInfoDescriptor = (Descriptors.Descriptor) ReportProto.sessionRecordDescriptor.getNestedTypes().get(0);
                ReportProto.sessionInfoFieldAccessorTable = new GeneratedMessage.FieldAccessorTable(ReportProto.sessionInfoDescriptor,
                        new String[]{"StartTime", "Locale", "Location", "NetworkInfo"},
                        ReportEnvelope.SessionRecord.SessionInfo.class,
                        ReportEnvelope.SessionRecord.SessionInfo.Builder.class);
                // LocationInfo and NetworkInfo are nested types 0 and 1 of SessionInfo, and
                // CellularNetworkInfo is nested type 0 of NetworkInfo, one level further down.
                ReportProto.locationInfoDescriptor = (Descriptors.Descriptor) ReportProto.sessionInfoDescriptor.getNestedTypes().get(0);
                ReportProto.locationInfoFieldAccessorTable = new GeneratedMessage.FieldAccessorTable(ReportProto.locationInfoDescriptor,
                        new String[]{"Lat", "Lon"}, ReportEnvelope.SessionRecord.SessionInfo.LocationInfo.class,
                        ReportEnvelope.SessionRecord.SessionInfo.LocationInfo.Builder.class);
                ReportProto.networkInfoDescriptor = (Descriptors.Descriptor) ReportProto.sessionInfoDescriptor.getNestedTypes().get(1);
                ReportProto.networkInfoFieldAccessorTable = new GeneratedMessage.FieldAccessorTable(ReportProto.networkInfoDescriptor,
                        new String[]{"ConnectionType", "CellularNetworkInfo"},
                        ReportEnvelope.SessionRecord.SessionInfo.NetworkInfo.class,
                        ReportEnvelope.SessionRecord.SessionInfo.NetworkInfo.Builder.class);
                ReportProto.cellularNetworkInfoDescriptor = (Descriptors.Descriptor) ReportProto.networkInfoDescriptor.getNestedTypes().get(0);
                ReportProto.cellularNetworkInfoFieldAccessorTable = new GeneratedMessage.FieldAccessorTable(ReportProto.cellularNetworkInfoDescriptor,
                        new String[]{"NetworkType", "CountryCode", "OperatorId", "CellId", "", "SignalStrength"},
                        ReportEnvelope.SessionRecord.SessionInfo.NetworkInfo.CellularNetworkInfo.class,
                        ReportEnvelope.SessionRecord.SessionInfo.NetworkInfo.CellularNetworkInfo.Builder.class);
                ReportProto.eventRecordDescriptor = (Descriptors.Descriptor) ReportProto.sessionRecordDescriptor.getNestedTypes().get(1);
                ReportProto.eventRecordFieldAccessorTable = new GeneratedMessage.FieldAccessorTable(ReportProto.eventRecordDescriptor,
                        new String[]{"Number", "Time", "Type", "Name", "Value"},
                        ReportEnvelope.SessionRecord.EventRecord.class,
                        ReportEnvelope.SessionRecord.EventRecord.Builder.class);
                // AppInfo carries the longest name list, fifteen entries, matching its fifteen
                // fields in field-number order from uuid to locale.
                ReportProto.appInfoDescriptor = (Descriptors.Descriptor) ReportProto.envelopeDescriptor.getNestedTypes().get(1);
                ReportProto.appInfoFieldAccessorTable = new GeneratedMessage.FieldAccessorTable(ReportProto.appInfoDescriptor,
                        new String[]{"Uuid", "DeviceId", "AppPlatform", "AppVersionName", "KitVersion", "ApiKey",
                        "AppId", "Manufacturer", "Model", "OsVersion", "ScreenWidth", "ScreenHeight", "ScreenDpi",
                        "ScaleFactor", "Locale"}, ReportEnvelope.AppInfo.class, ReportEnvelope.AppInfo.Builder.class);
                // Returning null tells the library there is no extension registry to fill for this
                // file.
                return null;
            }
        };
        // Builds the file descriptor with no dependency files and runs the assigner during the
        // call, so by the end of class initialization every static descriptor and accessor table
        // above is set.
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[0], assigner);
    }

    /**
     * Root file descriptor; only valid after class initialization, which the assigner itself
     * relies on when it reads message types from here.
     */
    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    /**
     * Read-only top-level report: optional send and receive TimeInfo (presence bits 1 and 2), a
     * repeated SessionRecord list and optional AppInfo request parameters (bit 4). Instances are
     * filled by Builder.buildPartial, which assigns the fields directly; unset message fields hold
     * the shared default instances, so readers test has* before trusting get*.
     */
    public static final class ReportEnvelope extends GeneratedMessage implements ReportEnvelopeOrBuilder {
        private static final long serialVersionUID = 0L;
        /**
         * Shared empty envelope returned by getDefaultInstance and getDefaultInstanceForType;
         * mergeFrom compares against it by identity to skip merges that add nothing.
         */
        private static final ReportEnvelope DEFAULT_INSTANCE = new ReportEnvelope();
        /**
         * Presence bits of the built message: 1 sendTime, 2 receiveTime, 4 requestParameters. The
         * repeated sessions field has no bit; an empty list means absent.
         */
        private int bitField0_;
        private TimeInfo sendTime_;
        private TimeInfo receiveTime_;
        private List<SessionRecord> sessions_;
        private AppInfo requestParameters_;
        /**
         * Caches for isInitialized (-1 not yet computed, 0 false, 1 true) and getSerializedSize
         * (-1 not yet computed); they stay valid because only buildPartial assigns this message's
         * fields, before the message is handed out.
         */
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;

        static {
            // The default instance points its message fields at the other types' default instances
            // and its list at the shared empty list, so getters on an empty envelope return empty
            // values rather than null.
            DEFAULT_INSTANCE.sendTime_ = TimeInfo.getDefaultInstance();
            DEFAULT_INSTANCE.receiveTime_ = TimeInfo.getDefaultInstance();
            DEFAULT_INSTANCE.sessions_ = Collections.emptyList();
            DEFAULT_INSTANCE.requestParameters_ = AppInfo.getDefaultInstance();
        }

        /**
         * Package-level constructor used by Builder.buildPartial; the byte marker only selects
         * this overload and its value is ignored.
         */
        ReportEnvelope(Builder builder, byte marker) {
            this(builder);
        }

        /**
         * Creates a builder tied to a parent builder, so that edits to it notify the parent; the
         * library uses this when the envelope is edited as a nested field.
         */
        @Override
        protected Message.Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
            return new Builder(parent, (byte) 0);
        }

        @Override
        public Message.Builder newBuilderForType() {
            return Builder.create();
        }

        @Override
        public Message getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Passes the builder to GeneratedMessage, which takes over its unknown fields; the typed
         * fields are assigned afterwards by buildPartial.
         */
        private ReportEnvelope(Builder builder) {
            super(builder);
        }

        /**
         * Used only to create DEFAULT_INSTANCE; its fields are then set in the static block.
         */
        private ReportEnvelope() {}

        public static ReportEnvelope getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return ReportProto.envelopeDescriptor;
        }

        @Override
        protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return ReportProto.envelopeFieldAccessorTable;
        }

        /**
         * Presence comes from the bit, not from comparing against the default, so an explicitly
         * set TimeInfo equal to the default still reports true.
         */
        public boolean hasSendTime() {
            return (bitField0_ & 1) == 1;
        }

        public TimeInfo getSendTime() {
            return sendTime_;
        }

        public boolean hasReceiveTime() {
            return (bitField0_ & 2) == 2;
        }

        public TimeInfo getReceiveTime() {
            return receiveTime_;
        }

        /**
         * The returned list belongs to the message and should be treated as read-only;
         * buildPartial wraps lists the builder owned in Collections.unmodifiableList, and the
         * default instance holds the shared empty list.
         */
        public List<SessionRecord> getSessionsList() {
            return sessions_;
        }

        public int getSessionsCount() {
            return sessions_.size();
        }

        /**
         * Follows List.get, so an index outside 0 to getSessionsCount() - 1 throws
         * IndexOutOfBoundsException.
         */
        public SessionRecord getSessions(int index) {
            return sessions_.get(index);
        }

        public boolean hasRequestParameters() {
            return (bitField0_ & 4) == 4;
        }

        public AppInfo getRequestParameters() {
            return requestParameters_;
        }

        /**
         * Checks the required parts: sendTime must be present and complete, receiveTime complete
         * if present, and every session complete; requestParameters is not consulted because
         * AppInfo.isInitialized is always true. The answer is cached, so an envelope whose second
         * session lacks an id stores 0 and keeps returning false without walking the sessions
         * again.
         */
        @Override
        public final boolean isInitialized() {
            // Starts false so that each path which does not explicitly return true reports the
            // message as incomplete.
            boolean initialized = false;
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized != -1) {
                if (isInitialized == 1) {
                    initialized = true;
                }
            } else if (!hasSendTime()) {
                this.memoizedIsInitialized = 0;
            } else if (!getSendTime().isInitialized()) {
                this.memoizedIsInitialized = 0;
            } else {
                if (!hasReceiveTime() || getReceiveTime().isInitialized()) {
                    // Stops at the first incomplete session, caching 0; only when all sessions
                    // pass is 1 cached and true returned.
                    for (int index = 0; index < getSessionsCount(); index++) {
                        if (!getSessions(index).isInitialized()) {
                            this.memoizedIsInitialized = 0;
                            return initialized;
                        }
                    }
                    this.memoizedIsInitialized = 1;
                    return true;
                }
                this.memoizedIsInitialized = 0;
            }
            return initialized;
        }

        /**
         * Writes each present field in ascending field-number order, then the unknown fields kept
         * from parsing. The leading getSerializedSize call computes and caches the sizes once,
         * before writeMessage prefixes each sub-message with its length.
         */
        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            getSerializedSize();
            if ((bitField0_ & 1) == 1) {
                output.writeMessage(1, sendTime_);
            }
            if ((bitField0_ & 2) == 2) {
                output.writeMessage(2, receiveTime_);
            }
            // Each session becomes its own field-3 record; repeated entries are just repeated
            // tags, so list order is kept on the wire.
            for (int index = 0; index < sessions_.size(); index++) {
                output.writeMessage(3, sessions_.get(index));
            }
            if ((bitField0_ & 4) == 4) {
                output.writeMessage(4, requestParameters_);
            }
            // Unknown fields, including any unrecognised enum numbers parsed earlier, are written
            // back after the known ones so a parse-then-write round trip keeps them.
            getUnknownFields().writeTo(output);
        }

        /**
         * Sums the encoded size of every present field plus the unknown fields and caches it. A
         * message field costs its tag, a length varint and the body: a sendTime body of 9 bytes
         * adds 1 tag byte, 1 length byte and 9, so 11 bytes. Despite their names, sendTimeSize and
         * sessionsSize are running totals.
         */
        @Override
        public int getSerializedSize() {
            int index = 0;
            int size = this.memoizedSerializedSize;
            if (size == -1) {
                int sendTimeSize;
                if ((bitField0_ & 1) == 1) {
                    sendTimeSize = CodedOutputStream.computeMessageSize(1, sendTime_);
                } else {
                    sendTimeSize = 0;
                }
                // receiveTime is added only when bit 2 is set; the result then carries the running
                // total into the sessions loop.
                int sessionsSize = (bitField0_ & 2) == 2 ? sendTimeSize + CodedOutputStream.computeMessageSize(2, receiveTime_) : sendTimeSize;
                for (; index < sessions_.size(); index++) {
                    // Every session adds its own tag, length and body; three sessions with 20-byte
                    // bodies add 3 × (1 + 1 + 20) = 66 bytes.
                    sessionsSize = CodedOutputStream.computeMessageSize(3, sessions_.get(index)) + sessionsSize;
                }
                int fieldsSize = (bitField0_ & 4) == 4 ? sessionsSize + CodedOutputStream.computeMessageSize(4, requestParameters_) : sessionsSize;
                size = getUnknownFields().getSerializedSize() + fieldsSize;
                this.memoizedSerializedSize = size;
            }
            return size;
        }

        /**
         * Java serialization is routed to the replacement object provided by GeneratedMessage
         * rather than this class's fields.
         */
        @Override
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        /**
         * Returns a new builder seeded from this message; later edits to it do not reach this
         * message, since the builder copies any shared list before changing it.
         */
        public Builder toBuilder() {
            return Builder.create().mergeFrom(this);
        }

        /**
         * Mutable assembly of a ReportEnvelope. Each message field lives either in a plain value
         * or, once created, in a field builder whose matching plain value is then null; every
         * getter checks which one is active. Builder bits differ from the message's: 1 sendTime, 2
         * receiveTime, 4 means sessions_ is a private mutable list, 8 requestParameters.
         */
        public static final class Builder extends GeneratedMessage.Builder implements ReportEnvelopeOrBuilder {
            private int bitField0_;
            /**
             * Nested builders, created lazily; while one is null the matching plain field below
             * holds the value. The single-field ones are created only by
             * maybeForceBuilderInitialization, the repeated one only by getSessionsFieldBuilder.
             */
            private SingleFieldBuilder<TimeInfo, TimeInfo.Builder, TimeInfoOrBuilder> sendTimeBuilder_;
            private SingleFieldBuilder<TimeInfo, TimeInfo.Builder, TimeInfoOrBuilder> receiveTimeBuilder_;
            private RepeatedFieldBuilder<SessionRecord, SessionRecord.Builder, SessionRecordOrBuilder> sessionsBuilder_;
            private SingleFieldBuilder<AppInfo, AppInfo.Builder, AppInfoOrBuilder> requestParametersBuilder_;
            /**
             * Starting from default instances and the shared empty list keeps getters non-null
             * before anything is set; the empty list is shared, so the first add must copy it.
             */
            private TimeInfo sendTime_ = TimeInfo.getDefaultInstance();
            private TimeInfo receiveTime_ = TimeInfo.getDefaultInstance();
            private List<SessionRecord> sessions_ = Collections.emptyList();
            private AppInfo requestParameters_ = AppInfo.getDefaultInstance();

            /**
             * The marker byte only distinguishes this package-level constructor from the private
             * one; it delegates unchanged.
             */
            Builder(GeneratedMessage.BuilderParent parent, byte marker) {
                this(parent);
            }

            /**
             * Entry point used by newBuilder, toBuilder and newBuilderForType; the constructors
             * themselves stay private.
             */
            static Builder create() {
                return new Builder();
            }

            @Override
            public Builder clone() {
                // Cloning goes through copy, so a clone is a fresh builder holding a snapshot, not
                // a shared view of this one.
                return copy();
            }

            @Override
            public Message getDefaultInstanceForType() {
                return ReportEnvelope.getDefaultInstance();
            }

            @Override
            protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return ReportProto.envelopeFieldAccessorTable;
            }

            private Builder() {
                // Runs before any field is set, so any field builders it creates start from the
                // default values.
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessage.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            /**
             * Only when the library's alwaysUseFieldBuilders flag is on, moves each message field
             * and the sessions list into field builders at once and nulls the plain fields; with
             * the flag off nothing happens and the plain fields stay in use.
             */
            private void maybeForceBuilderInitialization() {
                if (ReportEnvelope.alwaysUseFieldBuilders) {
                    if (this.sendTimeBuilder_ == null) {
                        this.sendTimeBuilder_ = new SingleFieldBuilder<>(sendTime_, getParentForChildren(), isClean());
                        sendTime_ = null;
                    }
                    if (receiveTimeBuilder_ == null) {
                        receiveTimeBuilder_ = new SingleFieldBuilder<>(receiveTime_, getParentForChildren(), isClean());
                        receiveTime_ = null;
                    }
                    getSessionsFieldBuilder();
                    if (this.requestParametersBuilder_ == null) {
                        this.requestParametersBuilder_ = new SingleFieldBuilder<>(requestParameters_, getParentForChildren(), isClean());
                        requestParameters_ = null;
                    }
                }
            }

            /**
             * Snapshots the state through buildPartial, which also freezes a private sessions list
             * and clears bit 4, so this builder's next add copies the list again.
             */
            public Builder copy() {
                return new Builder().mergeFrom(buildPartial());
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return ReportEnvelope.getDescriptor();
            }

            /**
             * Fails with the library's uninitialized-message exception when a required part is
             * missing, for example sendTime never set; buildPartial skips that check and is what
             * parsing and copy use.
             */
            public ReportEnvelope build() {
                ReportEnvelope result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies the builder state into a new message and maps presence bits: builder bit 1 to
             * message bit 1, 2 to 2 and 8 to 4, while builder bit 4 is not a presence bit. For
             * example builder bits 1 | 4 | 8 = 13 give message bits 1 | 4 = 5.
             */
            public ReportEnvelope buildPartial() {
                int toBitField = 0;
                ReportEnvelope result = new ReportEnvelope(this, (byte) 0);
                int fromBitField = this.bitField0_;
                if ((fromBitField & 1) == 1) {
                    toBitField = 1;
                }
                // Message fields are copied whether or not their bit is set, so an unset field
                // hands over the default instance; with a field builder, its build result is taken
                // instead.
                if (sendTimeBuilder_ == null) {
                    result.sendTime_ = sendTime_;
                } else {
                    result.sendTime_ = sendTimeBuilder_.build();
                }
                if ((fromBitField & 2) == 2) {
                    toBitField |= 2;
                }
                if (receiveTimeBuilder_ == null) {
                    result.receiveTime_ = receiveTime_;
                } else {
                    result.receiveTime_ = receiveTimeBuilder_.build();
                }
                // Freezes the builder's own list and clears bit 4 so message and builder share one
                // unmodifiable list; a later add sees bit 4 clear and copies into a fresh
                // ArrayList instead of changing the built message.
                if (sessionsBuilder_ == null) {
                    if ((this.bitField0_ & 4) == 4) {
                        sessions_ = Collections.unmodifiableList(sessions_);
                        this.bitField0_ &= ~4;
                    }
                    result.sessions_ = sessions_;
                } else {
                    result.sessions_ = sessionsBuilder_.build();
                }
                if ((fromBitField & 8) == 8) {
                    toBitField |= 4;
                }
                if (this.requestParametersBuilder_ == null) {
                    result.requestParameters_ = requestParameters_;
                } else {
                    result.requestParameters_ = this.requestParametersBuilder_.build();
                }
                result.bitField0_ = toBitField;
                // Lets the library record that this builder's state has been built, which governs
                // when it next notifies a parent builder of changes.
                onBuilt();
                return result;
            }

            /**
             * Takes the typed path for another ReportEnvelope and falls back to the generic
             * reflective merge of the superclass for any other Message.
             */
            public Builder mergeFrom(Message other) {
                Builder builder = this;
                if (other instanceof ReportEnvelope) {
                    builder = mergeFrom((ReportEnvelope) other);
                } else {
                    super.mergeFrom(other);
                }
                return builder;
            }

            /**
             * Merges another envelope into this builder: set message fields are merged field by
             * field, sessions are appended after ours, and unknown fields are merged. Merging the
             * default instance is skipped as a whole, since it carries nothing.
             */
            public Builder mergeFrom(ReportEnvelope other) {
                if (other != ReportEnvelope.getDefaultInstance()) {
                    if (other.hasSendTime()) {
                        mergeSendTime(other.getSendTime());
                    }
                    if (other.hasReceiveTime()) {
                        mergeReceiveTime(other.getReceiveTime());
                    }
                    if (sessionsBuilder_ == null) {
                        if (!other.sessions_.isEmpty()) {
                            // When our list is empty the other list is adopted by reference and
                            // bit 4 cleared, avoiding a copy until the next change; otherwise both
                            // are joined in a private copy, so 2 of ours plus 3 of theirs give 5
                            // in that order.
                            if (sessions_.isEmpty()) {
                                sessions_ = other.sessions_;
                                bitField0_ &= ~4;
                            } else {
                                ensureSessionsIsMutable();
                                sessions_.addAll(other.sessions_);
                            }
                            onChanged();
                        }
                    } else if (!other.sessions_.isEmpty()) {
                        // With an empty field builder active, it is disposed and the other list
                        // adopted as in the plain case; a new field builder is made from it
                        // straight away only under alwaysUseFieldBuilders.
                        if (sessionsBuilder_.isEmpty()) {
                            sessionsBuilder_.dispose();
                            sessionsBuilder_ = null;
                            sessions_ = other.sessions_;
                            bitField0_ &= ~4;
                            sessionsBuilder_ = ReportEnvelope.alwaysUseFieldBuilders ? getSessionsFieldBuilder() : null;
                        } else {
                            sessionsBuilder_.addAllMessages(other.sessions_);
                        }
                    }
                    if (other.hasRequestParameters()) {
                        mergeRequestParameters(other.getRequestParameters());
                    }
                    // Unknown fields of both sides are combined, so a field neither side's schema
                    // knows survives the merge.
                    mergeUnknownFields(other.getUnknownFields());
                }
                return this;
            }

            /**
             * Applies the same rules as the message's isInitialized but recomputes on every call,
             * since the builder can change between calls.
             */
            @Override
            public final boolean isInitialized() {
                boolean initialized = false;
                if (hasSendTime() && getSendTime().isInitialized() && (!hasReceiveTime() || getReceiveTime().isInitialized())) {
                    for (int index = 0; index < getSessionsCount(); index++) {
                        if (!getSessions(index).isInitialized()) {
                            return initialized;
                        }
                    }
                    initialized = true;
                }
                return initialized;
            }

            /**
             * Reads fields until the end tag 0 or an end-group tag. A tag is field number × 8 +
             * wire type, so 10 is field 1 as a length-delimited record, 18 field 2, 26 field 3 and
             * 34 field 4. Unrecognised fields are gathered into an UnknownFieldSet seeded with
             * this builder's existing ones and installed when the loop stops.
             */
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(getUnknownFields());
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        // Tag 0 means the input has ended; the collected unknown fields are stored
                        // and the break leaves the switch to reach the return below.
                        case 0:
                            {
                                setUnknownFields(unknownFields.build());
                                onChanged();
                                break;
                            }
                        case 10:
                            {
                                // A second occurrence of a singular message field merges into what
                                // was read before, so two field-1 records on the wire combine
                                // rather than the last replacing the first.
                                TimeInfo.Builder subBuilder = TimeInfo.newBuilder();
                                if (hasSendTime()) {
                                    subBuilder.mergeFrom(getSendTime());
                                }
                                input.readMessage(subBuilder, extensionRegistry);
                                setSendTime(subBuilder.buildPartial());
                                continue;
                            }
                        case 18:
                            {
                                TimeInfo.Builder subBuilder = TimeInfo.newBuilder();
                                if (hasReceiveTime()) {
                                    subBuilder.mergeFrom(getReceiveTime());
                                }
                                input.readMessage(subBuilder, extensionRegistry);
                                setReceiveTime(subBuilder.buildPartial());
                                continue;
                            }
                        case 26:
                            {
                                // Sessions are never merged: each field-3 record becomes a new
                                // list entry, built without the required-field check so that an
                                // incomplete record still parses.
                                SessionRecord.Builder subBuilder = SessionRecord.newBuilder();
                                input.readMessage(subBuilder, extensionRegistry);
                                addSessions(subBuilder.buildPartial());
                                continue;
                            }
                        case 34:
                            {
                                AppInfo.Builder subBuilder = AppInfo.newBuilder();
                                if (hasRequestParameters()) {
                                    subBuilder.mergeFrom(getRequestParameters());
                                }
                                input.readMessage(subBuilder, extensionRegistry);
                                setRequestParameters(subBuilder.buildPartial());
                                continue;
                            }
                        default:
                            // parseUnknownField stores the field and returns true, or returns
                            // false on an end-group tag, which ends this message like tag 0.
                            if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                setUnknownFields(unknownFields.build());
                                onChanged();
                                break;
                            }
                            continue;
                    }
                    // Reached only after a break; every handled field continues the loop to read
                    // the next tag.
                    return this;
                }
            }

            public boolean hasSendTime() {
                return (bitField0_ & 1) == 1;
            }

            public TimeInfo getSendTime() {
                // Reads from the field builder when one exists, otherwise from the plain field,
                // because only one of the two holds the value at a time.
                return sendTimeBuilder_ == null ? sendTime_ : sendTimeBuilder_.getMessage();
            }

            /**
             * Replaces the value outright and sets bit 1; on the plain path a null argument throws
             * NullPointerException before anything changes, while with a field builder the value
             * is handed to that builder.
             */
            public Builder setSendTime(TimeInfo value) {
                if (sendTimeBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    this.sendTime_ = value;
                    onChanged();
                } else {
                    sendTimeBuilder_.setMessage(value);
                }
                bitField0_ |= 1;
                return this;
            }

            /**
             * Combines field by field when a non-default value is already set: a stored timestamp
             * 100 with time zone 3, merged with a value setting only time zone 5, yields timestamp
             * 100 and zone 5. If nothing is set yet, or the stored value is the default instance,
             * the argument is stored as it is.
             */
            public Builder mergeSendTime(TimeInfo value) {
                if (sendTimeBuilder_ == null) {
                    if ((bitField0_ & 1) == 1 && this.sendTime_ != TimeInfo.getDefaultInstance()) {
                        this.sendTime_ = TimeInfo.newBuilder(this.sendTime_).mergeFrom(value).buildPartial();
                    } else {
                        this.sendTime_ = value;
                    }
                    onChanged();
                } else {
                    sendTimeBuilder_.mergeFrom(value);
                }
                bitField0_ |= 1;
                return this;
            }

            public boolean hasReceiveTime() {
                return (bitField0_ & 2) == 2;
            }

            public TimeInfo getReceiveTime() {
                return receiveTimeBuilder_ == null ? receiveTime_ : receiveTimeBuilder_.getMessage();
            }

            /**
             * Same pattern as setSendTime, for receiveTime and bit 2.
             */
            public Builder setReceiveTime(TimeInfo value) {
                if (receiveTimeBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    this.receiveTime_ = value;
                    onChanged();
                } else {
                    receiveTimeBuilder_.setMessage(value);
                }
                bitField0_ |= 2;
                return this;
            }

            /**
             * Same merge rule as mergeSendTime; receiveTime is optional, so the merged value only
             * has to be complete if build is to succeed.
             */
            public Builder mergeReceiveTime(TimeInfo value) {
                if (receiveTimeBuilder_ == null) {
                    if ((bitField0_ & 2) == 2 && this.receiveTime_ != TimeInfo.getDefaultInstance()) {
                        this.receiveTime_ = TimeInfo.newBuilder(this.receiveTime_).mergeFrom(value).buildPartial();
                    } else {
                        this.receiveTime_ = value;
                    }
                    onChanged();
                } else {
                    receiveTimeBuilder_.mergeFrom(value);
                }
                bitField0_ |= 2;
                return this;
            }

            /**
             * Copies the current list into a new ArrayList the first time the builder must change
             * it and sets bit 4, so later changes reuse the copy; this keeps shared lists, such as
             * the empty default or one adopted in a merge, unaltered.
             */
            private void ensureSessionsIsMutable() {
                if ((bitField0_ & 4) != 4) {
                    sessions_ = new ArrayList<>(sessions_);
                    bitField0_ |= 4;
                }
            }

            /**
             * Counts through the field builder when one exists, since sessions_ is null in that
             * state.
             */
            public int getSessionsCount() {
                return sessionsBuilder_ == null ? sessions_.size() : sessionsBuilder_.getCount();
            }

            public SessionRecord getSessions(int index) {
                return sessionsBuilder_ == null ? sessions_.get(index) : sessionsBuilder_.getMessage(index);
            }

            /**
             * Null is rejected before the list is made mutable, so a failed add leaves the
             * builder's contents unchanged.
             */
            public Builder addSessions(SessionRecord value) {
                if (sessionsBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureSessionsIsMutable();
                    sessions_.add(value);
                    onChanged();
                } else {
                    sessionsBuilder_.addMessage(value);
                }
                return this;
            }

            /**
             * Checks every value for null before adding any, so a null part-way through throws
             * without a partial append; a Collection is then added with one addAll, any other
             * iterable element by element.
             */
            public Builder addAllSessions(Iterable<? extends SessionRecord> values) {
                if (sessionsBuilder_ == null) {
                    ensureSessionsIsMutable();
                    Collection target = sessions_;
                    for (Object value : values) {
                        if (value == null) {
                            throw new NullPointerException();
                        }
                    }
                    if (values instanceof Collection) {
                        target.addAll((Collection) values);
                    } else {
                        for (Object value : values) {
                            target.add(value);
                        }
                    }
                    onChanged();
                } else {
                    sessionsBuilder_.addAllMessages(values);
                }
                return this;
            }

            /**
             * Creates the repeated field builder on first use from the current list, telling it
             * whether that list is already private (bit 4), then nulls sessions_ so all later
             * access goes through the builder.
             */
            private RepeatedFieldBuilder<SessionRecord, SessionRecord.Builder, SessionRecordOrBuilder> getSessionsFieldBuilder() {
                if (sessionsBuilder_ == null) {
                    sessionsBuilder_ = new RepeatedFieldBuilder<>(sessions_, (bitField0_ & 4) == 4, getParentForChildren(), isClean());
                    sessions_ = null;
                }
                return sessionsBuilder_;
            }

            /**
             * Builder bit 8 marks requestParameters here, while the built message uses bit 4 for
             * it; buildPartial does the translation.
             */
            public boolean hasRequestParameters() {
                return (bitField0_ & 8) == 8;
            }

            public AppInfo getRequestParameters() {
                return requestParametersBuilder_ == null ? requestParameters_ : requestParametersBuilder_.getMessage();
            }

            /**
             * Replaces the AppInfo outright and sets builder bit 8; a null argument on the plain
             * path throws before any change.
             */
            public Builder setRequestParameters(AppInfo value) {
                if (requestParametersBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    this.requestParameters_ = value;
                    onChanged();
                } else {
                    requestParametersBuilder_.setMessage(value);
                }
                bitField0_ |= 8;
                return this;
            }

            /**
             * Merges into a stored non-default AppInfo field by field: a stored model and locale
             * merged with an incoming locale only keep the model and take the new locale.
             * Otherwise the argument is stored as it is.
             */
            public Builder mergeRequestParameters(AppInfo value) {
                if (requestParametersBuilder_ == null) {
                    if ((bitField0_ & 8) == 8 && this.requestParameters_ != AppInfo.getDefaultInstance()) {
                        this.requestParameters_ = AppInfo.newBuilder(this.requestParameters_).mergeFrom(value).buildPartial();
                    } else {
                        this.requestParameters_ = value;
                    }
                    onChanged();
                } else {
                    requestParametersBuilder_.mergeFrom(value);
                }
                bitField0_ |= 8;
                return this;
            }
        }

        /**
         * Read-only description of the reporting app and device: strings, 32-bit integers and one
         * double, each optional with its presence bit equal to 1 << (field number − 1), from 1 for
         * uuid up to 0x4000 for locale. String fields hold a String or a ByteString and switch
         * lazily between the two. There are no required fields.
         */
        public static final class AppInfo extends GeneratedMessage implements AppInfoOrBuilder {
            private static final long serialVersionUID = 0L;
            private static final AppInfo DEFAULT_INSTANCE = new AppInfo();
            private int bitField0_;
            /**
             * String fields are typed Object: a String after a set call or a successful getter, a
             * ByteString after parsing or after the bytes accessor has run.
             */
            private Object uuid_;
            private Object deviceId_;
            private Object appPlatform_;
            private Object appVersionName_;
            /**
             * Plain int and double fields need no conversion; their presence is tracked only by
             * the bits, so a zero value can still count as set.
             */
            private int kitVersion_;
            private int apiKey_;
            private Object appId_;
            private Object manufacturer_;
            private Object model_;
            private Object osVersion_;
            private int screenWidth_;
            private int screenHeight_;
            private int screenDpi_;
            private double scaleFactor_;
            private Object locale_;
            /**
             * Caches for isInitialized and getSerializedSize, with -1 meaning not yet computed.
             */
            private byte memoizedIsInitialized = -1;
            private int memoizedSerializedSize = -1;

            static {
                // Unset fields of the default instance read as empty strings and zero numbers;
                // getters return these values when the presence bit is clear.
                DEFAULT_INSTANCE.uuid_ = "";
                DEFAULT_INSTANCE.deviceId_ = "";
                DEFAULT_INSTANCE.appPlatform_ = "";
                DEFAULT_INSTANCE.appVersionName_ = "";
                DEFAULT_INSTANCE.kitVersion_ = 0;
                DEFAULT_INSTANCE.apiKey_ = 0;
                DEFAULT_INSTANCE.appId_ = "";
                DEFAULT_INSTANCE.manufacturer_ = "";
                DEFAULT_INSTANCE.model_ = "";
                DEFAULT_INSTANCE.osVersion_ = "";
                DEFAULT_INSTANCE.screenWidth_ = 0;
                DEFAULT_INSTANCE.screenHeight_ = 0;
                DEFAULT_INSTANCE.screenDpi_ = 0;
                DEFAULT_INSTANCE.scaleFactor_ = 0.0;
                DEFAULT_INSTANCE.locale_ = "";
            }

            /**
             * Package-level constructor for Builder.buildPartial; the marker byte is ignored.
             */
            AppInfo(Builder builder, byte marker) {
                this(builder);
            }

            /**
             * Gives a builder tied to a parent, used when this AppInfo is edited inside an
             * envelope builder.
             */
            @Override
            protected Message.Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
                return new Builder(parent, (byte) 0);
            }

            @Override
            public Message.Builder newBuilderForType() {
                return Builder.create();
            }

            @Override
            public Message getDefaultInstanceForType() {
                return DEFAULT_INSTANCE;
            }

            /**
             * GeneratedMessage takes over the builder's unknown fields; buildPartial then assigns
             * the typed fields.
             */
            private AppInfo(Builder builder) {
                super(builder);
            }

            /**
             * Used only for DEFAULT_INSTANCE.
             */
            private AppInfo() {}

            public static AppInfo getDefaultInstance() {
                return DEFAULT_INSTANCE;
            }

            public static final Descriptors.Descriptor getDescriptor() {
                return ReportProto.appInfoDescriptor;
            }

            @Override
            protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return ReportProto.appInfoFieldAccessorTable;
            }

            /**
             * Bit 1 marks field 1; presence is never inferred from the string's content.
             */
            public boolean hasUuid() {
                return (bitField0_ & 1) == 1;
            }

            /**
             * Returns the text, decoding a parsed ByteString as UTF-8 on first read. The decoded
             * String replaces the bytes only when they are valid UTF-8; otherwise the bytes are
             * kept so a later write sends them unchanged, and each call decodes again, with
             * malformed sequences coming back as replacement characters.
             */
            public String getUuid() {
                Object ref = uuid_;
                String value;
                if (ref instanceof String) {
                    value = (String) ref;
                } else {
                    ByteString bytes = (ByteString) ref;
                    value = bytes.toStringUtf8();
                    if (Internal.isValidUtf8(bytes)) {
                        uuid_ = value;
                    }
                }
                return value;
            }

            /**
             * Encodes a String as UTF-8 once and keeps the ByteString, so getSerializedSize and
             * writeTo reuse the same bytes; "abc" becomes 3 bytes and field 1 then costs 1 tag + 1
             * length + 3 = 5 bytes.
             */
            private ByteString getUuidBytes() {
                Object ref = uuid_;
                ByteString bytes;
                if (ref instanceof String) {
                    bytes = ByteString.copyFromUtf8((String) ref);
                    uuid_ = bytes;
                } else {
                    bytes = (ByteString) ref;
                }
                return bytes;
            }

            /**
             * Bit 2 marks field 2, deviceId.
             */
            public boolean hasDeviceId() {
                return (bitField0_ & 2) == 2;
            }

            /**
             * Same lazy conversion as getUuid; the field holds whichever form the last accessor
             * produced.
             */
            public String getDeviceId() {
                Object ref = this.deviceId_;
                String value;
                if (ref instanceof String) {
                    value = (String) ref;
                } else {
                    ByteString bytes = (ByteString) ref;
                    value = bytes.toStringUtf8();
                    if (Internal.isValidUtf8(bytes)) {
                        this.deviceId_ = value;
                    }
                }
                return value;
            }

            /**
             * Byte length, not character count, decides the encoded size: the two-character text
             * "é1" takes 3 UTF-8 bytes because é needs 2.
             */
            private ByteString getDeviceIdBytes() {
                Object ref = this.deviceId_;
                ByteString bytes;
                if (ref instanceof String) {
                    bytes = ByteString.copyFromUtf8((String) ref);
                    this.deviceId_ = bytes;
                } else {
                    bytes = (ByteString) ref;
                }
                return bytes;
            }

            /**
             * Bit 4 marks field 3, appPlatform.
             */
            public boolean hasAppPlatform() {
                return (bitField0_ & 4) == 4;
            }

            /**
             * Decodes and caches like getUuid; invalid UTF-8 stays as bytes.
             */
            public String getAppPlatform() {
                Object ref = appPlatform_;
                String value;
                if (ref instanceof String) {
                    value = (String) ref;
                } else {
                    ByteString bytes = (ByteString) ref;
                    value = bytes.toStringUtf8();
                    if (Internal.isValidUtf8(bytes)) {
                        appPlatform_ = value;
                    }
                }
                return value;
            }

            /**
             * Converts to UTF-8 bytes and keeps them for writeTo.
             */
            private ByteString getAppPlatformBytes() {
                Object ref = appPlatform_;
                ByteString bytes;
                if (ref instanceof String) {
                    bytes = ByteString.copyFromUtf8((String) ref);
                    appPlatform_ = bytes;
                } else {
                    bytes = (ByteString) ref;
                }
                return bytes;
            }

            /**
             * Bit 8 marks field 4, appVersionName.
             */
            public boolean hasAppVersionName() {
                return (bitField0_ & 8) == 8;
            }

            /**
             * Same lazy decoding; a parsed field keeps its ByteString until this or the bytes
             * accessor runs.
             */
            public String getAppVersionName() {
                Object ref = appVersionName_;
                String value;
                if (ref instanceof String) {
                    value = (String) ref;
                } else {
                    ByteString bytes = (ByteString) ref;
                    value = bytes.toStringUtf8();
                    if (Internal.isValidUtf8(bytes)) {
                        appVersionName_ = value;
                    }
                }
                return value;
            }

            /**
             * Converts to bytes for field 4 and caches the result.
             */
            private ByteString getAppVersionNameBytes() {
                Object ref = appVersionName_;
                ByteString bytes;
                if (ref instanceof String) {
                    bytes = ByteString.copyFromUtf8((String) ref);
                    appVersionName_ = bytes;
                } else {
                    bytes = (ByteString) ref;
                }
                return bytes;
            }

            /**
             * Bit 0x10 = 16 marks field 5; a kitVersion explicitly set to 0 still reports true
             * here.
             */
            public boolean hasKitVersion() {
                return (bitField0_ & 0x10) == 16;
            }

            public int getKitVersion() {
                return kitVersion_;
            }

            /**
             * Bit 0x20 = 32 marks field 6, apiKey, an int32.
             */
            public boolean hasApiKey() {
                return (bitField0_ & 0x20) == 32;
            }

            public int getApiKey() {
                return apiKey_;
            }

            /**
             * Bit 0x40 = 64 marks field 7, appId.
             */
            public boolean hasAppId() {
                return (bitField0_ & 0x40) == 64;
            }

            /**
             * Same lazy decoding as the other string getters.
             */
            public String getAppId() {
                Object ref = this.appId_;
                String value;
                if (ref instanceof String) {
                    value = (String) ref;
                } else {
                    ByteString bytes = (ByteString) ref;
                    value = bytes.toStringUtf8();
                    if (Internal.isValidUtf8(bytes)) {
                        this.appId_ = value;
                    }
                }
                return value;
            }

            /**
             * Converts appId to UTF-8 bytes for field 7 and caches them.
             */
            private ByteString getAppIdBytes() {
                Object ref = this.appId_;
                ByteString bytes;
                if (ref instanceof String) {
                    bytes = ByteString.copyFromUtf8((String) ref);
                    this.appId_ = bytes;
                } else {
                    bytes = (ByteString) ref;
                }
                return bytes;
            }

            /**
             * Bit 0x80 = 128 marks field 8, manufacturer.
             */
            public boolean hasManufacturer() {
                return (bitField0_ & 0x80) == 128;
            }

            /**
             * Decodes parsed bytes and caches the String only when they are valid UTF-8.
             */
            public String getManufacturer() {
                Object ref = this.manufacturer_;
                String value;
                if (ref instanceof String) {
                    value = (String) ref;
                } else {
                    ByteString bytes = (ByteString) ref;
                    value = bytes.toStringUtf8();
                    if (Internal.isValidUtf8(bytes)) {
                        this.manufacturer_ = value;
                    }
                }
                return value;
            }

            /**
             * Caches the UTF-8 bytes of manufacturer for size and write.
             */
            private ByteString getManufacturerBytes() {
                Object ref = this.manufacturer_;
                ByteString bytes;
                if (ref instanceof String) {
                    bytes = ByteString.copyFromUtf8((String) ref);
                    this.manufacturer_ = bytes;
                } else {
                    bytes = (ByteString) ref;
                }
                return bytes;
            }

            /**
             * Bit 0x100 = 256 marks field 9, model.
             */
            public boolean hasModel() {
                return (bitField0_ & 0x100) == 256;
            }

            /**
             * Same lazy decoding as the other string getters.
             */
            public String getModel() {
                Object ref = model_;
                String value;
                if (ref instanceof String) {
                    value = (String) ref;
                } else {
                    ByteString bytes = (ByteString) ref;
                    value = bytes.toStringUtf8();
                    if (Internal.isValidUtf8(bytes)) {
                        model_ = value;
                    }
                }
                return value;
            }

            /**
             * Caches the UTF-8 bytes of model for field 9.
             */
            private ByteString getModelBytes() {
                Object ref = model_;
                ByteString bytes;
                if (ref instanceof String) {
                    bytes = ByteString.copyFromUtf8((String) ref);
                    model_ = bytes;
                } else {
                    bytes = (ByteString) ref;
                }
                return bytes;
            }

            /**
             * Bit 0x200 = 512 marks field 10, osVersion.
             */
            public boolean hasOsVersion() {
                return (bitField0_ & 0x200) == 512;
            }

            /**
             * Same lazy decoding; invalid bytes are decoded afresh on every call.
             */
            public String getOsVersion() {
                Object ref = this.osVersion_;
                String value;
                if (ref instanceof String) {
                    value = (String) ref;
                } else {
                    ByteString bytes = (ByteString) ref;
                    value = bytes.toStringUtf8();
                    if (Internal.isValidUtf8(bytes)) {
                        this.osVersion_ = value;
                    }
                }
                return value;
            }

            /**
             * Caches the UTF-8 bytes of osVersion for field 10.
             */
            private ByteString getOsVersionBytes() {
                Object ref = this.osVersion_;
                ByteString bytes;
                if (ref instanceof String) {
                    bytes = ByteString.copyFromUtf8((String) ref);
                    this.osVersion_ = bytes;
                } else {
                    bytes = (ByteString) ref;
                }
                return bytes;
            }

            /**
             * Bit 0x400 = 1024 marks field 11, screenWidth.
             */
            public boolean hasScreenWidth() {
                return (bitField0_ & 0x400) == 1024;
            }

            public int getScreenWidth() {
                return screenWidth_;
            }

            /**
             * Bit 0x800 = 2048 marks field 12, screenHeight.
             */
            public boolean hasScreenHeight() {
                return (bitField0_ & 0x800) == 2048;
            }

            public int getScreenHeight() {
                return screenHeight_;
            }

            /**
             * Bit 0x1000 = 4096 marks field 13, screenDpi.
             */
            public boolean hasScreenDpi() {
                return (bitField0_ & 0x1000) == 4096;
            }

            public int getScreenDpi() {
                return screenDpi_;
            }

            /**
             * Bit 0x2000 = 8192 marks field 14, scaleFactor, the only double here.
             */
            public boolean hasScaleFactor() {
                return (bitField0_ & 0x2000) == 8192;
            }

            public double getScaleFactor() {
                return scaleFactor_;
            }

            /**
             * Bit 0x4000 = 16384 marks field 15, locale, the highest bit in use.
             */
            public boolean hasLocale() {
                return (bitField0_ & 0x4000) == 16384;
            }

            /**
             * Same lazy decoding as the other string getters.
             */
            public String getLocale() {
                Object ref = locale_;
                String value;
                if (ref instanceof String) {
                    value = (String) ref;
                } else {
                    ByteString bytes = (ByteString) ref;
                    value = bytes.toStringUtf8();
                    if (Internal.isValidUtf8(bytes)) {
                        locale_ = value;
                    }
                }
                return value;
            }

            /**
             * Caches the UTF-8 bytes of locale for field 15.
             */
            private ByteString getLocaleBytes() {
                Object ref = locale_;
                ByteString bytes;
                if (ref instanceof String) {
                    bytes = ByteString.copyFromUtf8((String) ref);
                    locale_ = bytes;
                } else {
                    bytes = (ByteString) ref;
                }
                return bytes;
            }

            /**
             * With no required fields, the first call caches 1 and every call returns true.
             */
            @Override
            public final boolean isInitialized() {
                boolean initialized = true;
                byte isInitialized = memoizedIsInitialized;
                if (isInitialized != -1) {
                    if (isInitialized != 1) {
                        initialized = false;
                    }
                } else {
                    memoizedIsInitialized = 1;
                }
                return initialized;
            }

            /**
             * Strings go out through their byte form, which leaves each such field holding bytes;
             * ints are varints and scaleFactor a fixed 8-byte double. For example screenWidth 1080
             * is written as tag 88 followed by varint 0xB8 0x08, 3 bytes in all.
             */
            @Override
            public void writeTo(CodedOutputStream output) throws IOException {
                getSerializedSize();
                if ((bitField0_ & 1) == 1) {
                    output.writeBytes(1, getUuidBytes());
                }
                if ((bitField0_ & 2) == 2) {
                    output.writeBytes(2, getDeviceIdBytes());
                }
                if ((bitField0_ & 4) == 4) {
                    output.writeBytes(3, getAppPlatformBytes());
                }
                if ((bitField0_ & 8) == 8) {
                    output.writeBytes(4, getAppVersionNameBytes());
                }
                if ((bitField0_ & 0x10) == 16) {
                    // int32 negatives are sign-extended to 10 varint bytes, so a negative
                    // kitVersion costs 11 bytes including its one-byte tag 40.
                    output.writeInt32(5, kitVersion_);
                }
                if ((bitField0_ & 0x20) == 32) {
                    output.writeInt32(6, apiKey_);
                }
                if ((bitField0_ & 0x40) == 64) {
                    output.writeBytes(7, getAppIdBytes());
                }
                if ((bitField0_ & 0x80) == 128) {
                    output.writeBytes(8, getManufacturerBytes());
                }
                if ((bitField0_ & 0x100) == 256) {
                    output.writeBytes(9, getModelBytes());
                }
                if ((bitField0_ & 0x200) == 512) {
                    output.writeBytes(10, getOsVersionBytes());
                }
                if ((bitField0_ & 0x400) == 1024) {
                    output.writeInt32(11, screenWidth_);
                }
                if ((bitField0_ & 0x800) == 2048) {
                    output.writeInt32(12, screenHeight_);
                }
                if ((bitField0_ & 0x1000) == 4096) {
                    output.writeInt32(13, screenDpi_);
                }
                if ((bitField0_ & 0x2000) == 8192) {
                    // A double always takes 8 bytes after its tag 113 (field 14, wire type 1),
                    // whatever its value.
                    output.writeDouble(14, scaleFactor_);
                }
                if ((bitField0_ & 0x4000) == 16384) {
                    output.writeBytes(15, getLocaleBytes());
                }
                getUnknownFields().writeTo(output);
            }

            /**
             * Adds up each present field, converting strings to bytes on the way, plus the unknown
             * fields, and caches the total. A 36-character ASCII uuid costs 1 tag + 1 length + 36
             * = 38 bytes.
             */
            @Override
            public int getSerializedSize() {
                int size = this.memoizedSerializedSize;
                if (size == -1) {
                    int fieldsSize = 0;
                    if ((bitField0_ & 1) == 1) {
                        fieldsSize = CodedOutputStream.computeBytesSize(1, getUuidBytes());
                    }
                    if ((bitField0_ & 2) == 2) {
                        fieldsSize += CodedOutputStream.computeBytesSize(2, getDeviceIdBytes());
                    }
                    if ((bitField0_ & 4) == 4) {
                        fieldsSize += CodedOutputStream.computeBytesSize(3, getAppPlatformBytes());
                    }
                    if ((bitField0_ & 8) == 8) {
                        fieldsSize += CodedOutputStream.computeBytesSize(4, getAppVersionNameBytes());
                    }
                    if ((bitField0_ & 0x10) == 16) {
                        fieldsSize += CodedOutputStream.computeInt32Size(5, kitVersion_);
                    }
                    if ((bitField0_ & 0x20) == 32) {
                        fieldsSize += CodedOutputStream.computeInt32Size(6, this.apiKey_);
                    }
                    if ((bitField0_ & 0x40) == 64) {
                        fieldsSize += CodedOutputStream.computeBytesSize(7, getAppIdBytes());
                    }
                    if ((bitField0_ & 0x80) == 128) {
                        fieldsSize += CodedOutputStream.computeBytesSize(8, getManufacturerBytes());
                    }
                    if ((bitField0_ & 0x100) == 256) {
                        fieldsSize += CodedOutputStream.computeBytesSize(9, getModelBytes());
                    }
                    if ((bitField0_ & 0x200) == 512) {
                        fieldsSize += CodedOutputStream.computeBytesSize(10, getOsVersionBytes());
                    }
                    if ((bitField0_ & 0x400) == 1024) {
                        fieldsSize += CodedOutputStream.computeInt32Size(11, screenWidth_);
                    }
                    if ((bitField0_ & 0x800) == 2048) {
                        fieldsSize += CodedOutputStream.computeInt32Size(12, screenHeight_);
                    }
                    if ((bitField0_ & 0x1000) == 4096) {
                        fieldsSize += CodedOutputStream.computeInt32Size(13, screenDpi_);
                    }
                    if ((bitField0_ & 0x2000) == 8192) {
                        fieldsSize += CodedOutputStream.computeDoubleSize(14, scaleFactor_);
                    }
                    // Locale is added last, then the unknown fields; the total is cached so
                    // writeTo and enclosing messages reuse it.
                    size = ((bitField0_ & 0x4000) == 16384 ? fieldsSize + CodedOutputStream.computeBytesSize(15, getLocaleBytes()) : fieldsSize) + getUnknownFields().getSerializedSize();
                    this.memoizedSerializedSize = size;
                }
                return size;
            }

            @Override
            protected Object writeReplace() throws ObjectStreamException {
                return super.writeReplace();
            }

            public static Builder newBuilder() {
                return Builder.create();
            }

            /**
             * Starts a builder holding a copy of every field set in prototype.
             */
            public static Builder newBuilder(AppInfo prototype) {
                return Builder.create().mergeFrom(prototype);
            }

            public Builder toBuilder() {
                return Builder.create().mergeFrom(this);
            }

            /**
             * Mutable assembly of an AppInfo. Every field is a plain value with no nested
             * messages, so there are no field builders, and its presence bits match the message's
             * one to one.
             */
            public static final class Builder extends GeneratedMessage.Builder implements AppInfoOrBuilder {
                private int bitField0_;
                /**
                 * Numeric fields start at Java zero and strings at the empty text, so getters on a
                 * fresh builder equal the default instance's.
                 */
                private int kitVersion_;
                private int apiKey_;
                private int screenWidth_;
                private int screenHeight_;
                private int screenDpi_;
                private double scaleFactor_;
                private Object uuid_ = "";
                private Object deviceId_ = "";
                private Object appPlatform_ = "";
                private Object appVersionName_ = "";
                private Object appId_ = "";
                private Object manufacturer_ = "";
                private Object model_ = "";
                private Object osVersion_ = "";
                private Object locale_ = "";

                /**
                 * The marker byte only selects this package-level constructor.
                 */
                Builder(GeneratedMessage.BuilderParent parent, byte marker) {
                    this(parent);
                }

                static Builder create() {
                    return new Builder();
                }

                @Override
                public Builder clone() {
                    // A clone is a fresh builder with a snapshot of this one's values.
                    return copy();
                }

                @Override
                public Message getDefaultInstanceForType() {
                    return AppInfo.getDefaultInstance();
                }

                @Override
                protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                    return ReportProto.appInfoFieldAccessorTable;
                }

                private Builder() {
                }

                private Builder(GeneratedMessage.BuilderParent parent) {
                    super(parent);
                }

                /**
                 * Snapshots through buildPartial, so it works even when the builder would fail
                 * build.
                 */
                public Builder copy() {
                    return new Builder().mergeFrom(buildPartial());
                }

                @Override
                public Descriptors.Descriptor getDescriptorForType() {
                    return AppInfo.getDescriptor();
                }

                /**
                 * Never throws for AppInfo in practice, since isInitialized is always true; kept
                 * to match the other builders.
                 */
                public AppInfo build() {
                    AppInfo result = buildPartial();
                    if (!result.isInitialized()) {
                        throw newUninitializedMessageException(result);
                    }
                    return result;
                }

                /**
                 * Copies every field unconditionally and carries each presence bit across
                 * unchanged, so message bits equal builder bits for 1 through 0x4000; builder bits
                 * 0x401 (uuid and screenWidth) give message bits 0x401.
                 */
                public AppInfo buildPartial() {
                    int toBitField = 1;
                    AppInfo result = new AppInfo(this, (byte) 0);
                    int fromBitField = this.bitField0_;
                    if ((fromBitField & 1) != 1) {
                        toBitField = 0;
                    }
                    result.uuid_ = uuid_;
                    if ((fromBitField & 2) == 2) {
                        toBitField |= 2;
                    }
                    result.deviceId_ = deviceId_;
                    if ((fromBitField & 4) == 4) {
                        toBitField |= 4;
                    }
                    result.appPlatform_ = appPlatform_;
                    if ((fromBitField & 8) == 8) {
                        toBitField |= 8;
                    }
                    result.appVersionName_ = appVersionName_;
                    if ((fromBitField & 0x10) == 16) {
                        toBitField |= 0x10;
                    }
                    result.kitVersion_ = kitVersion_;
                    if ((fromBitField & 0x20) == 32) {
                        toBitField |= 0x20;
                    }
                    result.apiKey_ = apiKey_;
                    if ((fromBitField & 0x40) == 64) {
                        toBitField |= 0x40;
                    }
                    result.appId_ = appId_;
                    if ((fromBitField & 0x80) == 128) {
                        toBitField |= 0x80;
                    }
                    result.manufacturer_ = this.manufacturer_;
                    if ((fromBitField & 0x100) == 256) {
                        toBitField |= 0x100;
                    }
                    result.model_ = model_;
                    if ((fromBitField & 0x200) == 512) {
                        toBitField |= 0x200;
                    }
                    result.osVersion_ = osVersion_;
                    if ((fromBitField & 0x400) == 1024) {
                        toBitField |= 0x400;
                    }
                    result.screenWidth_ = screenWidth_;
                    if ((fromBitField & 0x800) == 2048) {
                        toBitField |= 0x800;
                    }
                    result.screenHeight_ = screenHeight_;
                    if ((fromBitField & 0x1000) == 4096) {
                        toBitField |= 0x1000;
                    }
                    result.screenDpi_ = screenDpi_;
                    if ((fromBitField & 0x2000) == 8192) {
                        toBitField |= 0x2000;
                    }
                    result.scaleFactor_ = this.scaleFactor_;
                    // The last check folds in bit 0x4000 for locale before the bits are stored.
                    int bits = (fromBitField & 0x4000) == 16384 ? toBitField | 0x4000 : toBitField;
                    result.locale_ = locale_;
                    result.bitField0_ = bits;
                    onBuilt();
                    return result;
                }

                /**
                 * Takes the typed path for another AppInfo; any other Message goes through the
                 * generic reflective merge.
                 */
                public Builder mergeFrom(Message other) {
                    Builder builder = this;
                    if (other instanceof AppInfo) {
                        builder = mergeFrom((AppInfo) other);
                    } else {
                        super.mergeFrom(other);
                    }
                    return builder;
                }

                /**
                 * Each field set in other overwrites ours; unset ones leave ours unchanged. String
                 * values pass through the getters, so parsed bytes are decoded to text before
                 * being stored here.
                 */
                public Builder mergeFrom(AppInfo other) {
                    if (other != AppInfo.getDefaultInstance()) {
                        if (other.hasUuid()) {
                            setUuid(other.getUuid());
                        }
                        if (other.hasDeviceId()) {
                            setDeviceId(other.getDeviceId());
                        }
                        if (other.hasAppPlatform()) {
                            setAppPlatform(other.getAppPlatform());
                        }
                        if (other.hasAppVersionName()) {
                            setAppVersionName(other.getAppVersionName());
                        }
                        if (other.hasKitVersion()) {
                            setKitVersion(other.getKitVersion());
                        }
                        if (other.hasApiKey()) {
                            setApiKey(other.getApiKey());
                        }
                        if (other.hasAppId()) {
                            setAppId(other.getAppId());
                        }
                        if (other.hasManufacturer()) {
                            setManufacturer(other.getManufacturer());
                        }
                        if (other.hasModel()) {
                            setModel(other.getModel());
                        }
                        if (other.hasOsVersion()) {
                            setOsVersion(other.getOsVersion());
                        }
                        if (other.hasScreenWidth()) {
                            setScreenWidth(other.getScreenWidth());
                        }
                        if (other.hasScreenHeight()) {
                            setScreenHeight(other.getScreenHeight());
                        }
                        if (other.hasScreenDpi()) {
                            setScreenDpi(other.getScreenDpi());
                        }
                        if (other.hasScaleFactor()) {
                            setScaleFactor(other.getScaleFactor());
                        }
                        if (other.hasLocale()) {
                            setLocale(other.getLocale());
                        }
                        mergeUnknownFields(other.getUnknownFields());
                    }
                    return this;
                }

                /**
                 * No required fields, so a builder is always complete.
                 */
                @Override
                public final boolean isInitialized() {
                    return true;
                }

                /**
                 * Tags are field number × 8 + wire type: int fields use type 0 (40 is field 5),
                 * strings type 2 (58 is field 7), and scaleFactor type 1 (113 is field 14).
                 * Strings are stored as raw ByteString with no UTF-8 check; decoding waits until a
                 * getter asks.
                 */
                public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                    UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(getUnknownFields());
                    while (true) {
                        int tag = input.readTag();
                        switch (tag) {
                            // Tag 0 ends the input; stored unknown fields are installed before
                            // returning.
                            case 0:
                                {
                                    setUnknownFields(unknownFields.build());
                                    onChanged();
                                    break;
                                }
                            case 10:
                                bitField0_ |= 1;
                                uuid_ = input.readBytes();
                                continue;
                            case 18:
                                bitField0_ |= 2;
                                deviceId_ = input.readBytes();
                                continue;
                            case 26:
                                bitField0_ |= 4;
                                appPlatform_ = input.readBytes();
                                continue;
                            case 34:
                                bitField0_ |= 8;
                                appVersionName_ = input.readBytes();
                                continue;
                            case 40:
                                bitField0_ |= 0x10;
                                kitVersion_ = input.readInt32();
                                continue;
                            case 48:
                                bitField0_ |= 0x20;
                                apiKey_ = input.readInt32();
                                continue;
                            case 58:
                                bitField0_ |= 0x40;
                                appId_ = input.readBytes();
                                continue;
                            case 66:
                                bitField0_ |= 0x80;
                                manufacturer_ = input.readBytes();
                                continue;
                            case 74:
                                bitField0_ |= 0x100;
                                this.model_ = input.readBytes();
                                continue;
                            case 82:
                                bitField0_ |= 0x200;
                                osVersion_ = input.readBytes();
                                continue;
                            case 88:
                                bitField0_ |= 0x400;
                                screenWidth_ = input.readInt32();
                                continue;
                            case 96:
                                bitField0_ |= 0x800;
                                screenHeight_ = input.readInt32();
                                continue;
                            case 104:
                                bitField0_ |= 0x1000;
                                screenDpi_ = input.readInt32();
                                continue;
                            // A field 14 sent with another wire type produces a different tag,
                            // falls to default and is kept among unknown fields instead of setting
                            // scaleFactor.
                            case 113:
                                bitField0_ |= 0x2000;
                                scaleFactor_ = input.readDouble();
                                continue;
                            case 122:
                                bitField0_ |= 0x4000;
                                locale_ = input.readBytes();
                                continue;
                            // Unknown tags are kept; false from parseUnknownField means an
                            // end-group tag, which stops the loop.
                            default:
                                if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                    setUnknownFields(unknownFields.build());
                                    onChanged();
                                    break;
                                }
                                continue;
                        }
                        return this;
                    }
                }

                /**
                 * Rejects null before touching any state, then sets bit 1; onChanged lets the
                 * library notify a parent builder holding this one.
                 */
                public Builder setUuid(String value) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    bitField0_ |= 1;
                    this.uuid_ = value;
                    onChanged();
                    return this;
                }

                /**
                 * Same pattern as setUuid, with bit 2.
                 */
                public Builder setDeviceId(String value) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    bitField0_ |= 2;
                    deviceId_ = value;
                    onChanged();
                    return this;
                }

                /**
                 * Same pattern, with bit 4 for field 3.
                 */
                public Builder setAppPlatform(String value) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    bitField0_ |= 4;
                    appPlatform_ = value;
                    onChanged();
                    return this;
                }

                /**
                 * Same pattern, with bit 8 for field 4.
                 */
                public Builder setAppVersionName(String value) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    bitField0_ |= 8;
                    appVersionName_ = value;
                    onChanged();
                    return this;
                }

                /**
                 * Any int is accepted, negatives included; bit 0x10 is set even for 0.
                 */
                public Builder setKitVersion(int value) {
                    bitField0_ |= 0x10;
                    kitVersion_ = value;
                    onChanged();
                    return this;
                }

                /**
                 * Any int is accepted; bit 0x20 marks field 6.
                 */
                public Builder setApiKey(int value) {
                    bitField0_ |= 0x20;
                    apiKey_ = value;
                    onChanged();
                    return this;
                }

                /**
                 * Null is rejected; bit 0x40 marks field 7.
                 */
                public Builder setAppId(String value) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    bitField0_ |= 0x40;
                    this.appId_ = value;
                    onChanged();
                    return this;
                }

                /**
                 * Null is rejected; bit 0x80 marks field 8.
                 */
                public Builder setManufacturer(String value) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    bitField0_ |= 0x80;
                    this.manufacturer_ = value;
                    onChanged();
                    return this;
                }

                /**
                 * Null is rejected; bit 0x100 marks field 9.
                 */
                public Builder setModel(String value) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    bitField0_ |= 0x100;
                    this.model_ = value;
                    onChanged();
                    return this;
                }

                /**
                 * Null is rejected; bit 0x200 marks field 10.
                 */
                public Builder setOsVersion(String value) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    bitField0_ |= 0x200;
                    this.osVersion_ = value;
                    onChanged();
                    return this;
                }

                /**
                 * No range check; bit 0x400 marks field 11.
                 */
                public Builder setScreenWidth(int value) {
                    bitField0_ |= 0x400;
                    screenWidth_ = value;
                    onChanged();
                    return this;
                }

                /**
                 * No range check; bit 0x800 marks field 12.
                 */
                public Builder setScreenHeight(int value) {
                    bitField0_ |= 0x800;
                    this.screenHeight_ = value;
                    onChanged();
                    return this;
                }

                /**
                 * No range check; bit 0x1000 marks field 13.
                 */
                public Builder setScreenDpi(int value) {
                    bitField0_ |= 0x1000;
                    screenDpi_ = value;
                    onChanged();
                    return this;
                }

                /**
                 * Any double, NaN included, is stored; bit 0x2000 marks field 14.
                 */
                public Builder setScaleFactor(double value) {
                    bitField0_ |= 0x2000;
                    this.scaleFactor_ = value;
                    onChanged();
                    return this;
                }

                /**
                 * Null is rejected; bit 0x4000 marks field 15.
                 */
                public Builder setLocale(String value) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    bitField0_ |= 0x4000;
                    this.locale_ = value;
                    onChanged();
                    return this;
                }
            }
        }

        /**
         * Shared supertype of AppInfo and its builder, adding nothing to MessageOrBuilder.
         */
        public interface AppInfoOrBuilder extends MessageOrBuilder {}

        /**
         * One session: a required int64 id (bit 1), an optional SessionInfo (bit 2) and a repeated
         * EventRecord list. It follows the envelope's pattern, with builder bit 4 marking a
         * private events list instead of a presence bit.
         */
        public static final class SessionRecord extends GeneratedMessage implements SessionRecordOrBuilder {
            private static final long serialVersionUID = 0L;
            private static final SessionRecord DEFAULT_INSTANCE = new SessionRecord();
            private int bitField0_;
            /**
             * id_ is plain; sessionDesc_ points to a nested message and events_ to a list that is
             * read-only once built.
             */
            private long id_;
            private SessionInfo sessionDesc_;
            private List<EventRecord> events_;
            private byte memoizedIsInitialized = -1;
            private int memoizedSerializedSize = -1;

            static {
                // Default instance: id 0, default SessionInfo and the shared empty list, so
                // getters on an empty record never return null.
                DEFAULT_INSTANCE.id_ = 0L;
                DEFAULT_INSTANCE.sessionDesc_ = SessionInfo.getDefaultInstance();
                DEFAULT_INSTANCE.events_ = Collections.emptyList();
            }

            /**
             * Package-level constructor for Builder.buildPartial; the marker byte is ignored.
             */
            SessionRecord(Builder builder, byte marker) {
                this(builder);
            }

            @Override
            protected Message.Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
                return new Builder(parent, (byte) 0);
            }

            @Override
            public Message.Builder newBuilderForType() {
                return Builder.create();
            }

            @Override
            public Message getDefaultInstanceForType() {
                return DEFAULT_INSTANCE;
            }

            /**
             * GeneratedMessage takes over the builder's unknown fields; buildPartial assigns the
             * rest.
             */
            private SessionRecord(Builder builder) {
                super(builder);
            }

            /**
             * Used only for DEFAULT_INSTANCE.
             */
            private SessionRecord() {}

            public static SessionRecord getDefaultInstance() {
                return DEFAULT_INSTANCE;
            }

            public static final Descriptors.Descriptor getDescriptor() {
                return ReportProto.sessionRecordDescriptor;
            }

            @Override
            protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return ReportProto.sessionRecordFieldAccessorTable;
            }

            /**
             * Bit 1 marks the id, the one required field of a session.
             */
            public boolean hasId() {
                return (bitField0_ & 1) == 1;
            }

            public long getId() {
                return id_;
            }

            public boolean hasSessionDesc() {
                return (bitField0_ & 2) == 2;
            }

            public SessionInfo getSessionDesc() {
                return sessionDesc_;
            }

            /**
             * Reads the message's own list, which is never null after build.
             */
            public int getEventsCount() {
                return events_.size();
            }

            /**
             * Throws IndexOutOfBoundsException outside 0 to getEventsCount() - 1, as List.get
             * does.
             */
            public EventRecord getEvents(int index) {
                return events_.get(index);
            }

            /**
             * Requires the id; sessionDesc must be complete if present, and every event must carry
             * number, time and type. A record with id 7 and one event missing its time caches 0
             * and returns false.
             */
            @Override
            public final boolean isInitialized() {
                boolean initialized = false;
                byte isInitialized = memoizedIsInitialized;
                if (isInitialized != -1) {
                    if (isInitialized == 1) {
                        initialized = true;
                    }
                } else if (!hasId()) {
                    memoizedIsInitialized = 0;
                } else {
                    if (!hasSessionDesc() || getSessionDesc().isInitialized()) {
                        for (int index = 0; index < getEventsCount(); index++) {
                            if (!getEvents(index).isInitialized()) {
                                memoizedIsInitialized = 0;
                                return initialized;
                            }
                        }
                        memoizedIsInitialized = 1;
                        return true;
                    }
                    memoizedIsInitialized = 0;
                }
                return initialized;
            }

            /**
             * Writes id as an int64 varint, then sessionDesc, then one field-3 record per event;
             * id 300 goes out as tag 8 followed by 0xAC 0x02.
             */
            @Override
            public void writeTo(CodedOutputStream output) throws IOException {
                getSerializedSize();
                if ((bitField0_ & 1) == 1) {
                    output.writeInt64(1, id_);
                }
                if ((bitField0_ & 2) == 2) {
                    output.writeMessage(2, sessionDesc_);
                }
                for (int index = 0; index < events_.size(); index++) {
                    output.writeMessage(3, events_.get(index));
                }
                getUnknownFields().writeTo(output);
            }

            /**
             * Sums the id varint, sessionDesc and each event with its tag and length prefix, plus
             * unknown fields, and caches the total.
             */
            @Override
            public int getSerializedSize() {
                int index = 0;
                int size = this.memoizedSerializedSize;
                if (size == -1) {
                    int idSize;
                    if ((bitField0_ & 1) == 1) {
                        idSize = CodedOutputStream.computeInt64Size(1, id_);
                    } else {
                        idSize = 0;
                    }
                    int fieldsSize = (bitField0_ & 2) == 2 ? idSize + CodedOutputStream.computeMessageSize(2, sessionDesc_) : idSize;
                    for (; index < events_.size(); index++) {
                        // Each event adds 1 tag byte, its length varint and its body; a 12-byte
                        // event adds 14.
                        fieldsSize = CodedOutputStream.computeMessageSize(3, events_.get(index)) + fieldsSize;
                    }
                    size = getUnknownFields().getSerializedSize() + fieldsSize;
                    this.memoizedSerializedSize = size;
                }
                return size;
            }

            @Override
            protected Object writeReplace() throws ObjectStreamException {
                return super.writeReplace();
            }

            public static Builder newBuilder() {
                return Builder.create();
            }

            public Builder toBuilder() {
                return Builder.create().mergeFrom(this);
            }

            /**
             * Mutable assembly of a SessionRecord: sessionDesc may move into a SingleFieldBuilder
             * and events into a RepeatedFieldBuilder, with the plain field nulled once its builder
             * exists.
             */
            public static final class Builder extends GeneratedMessage.Builder implements SessionRecordOrBuilder {
                private int bitField0_;
                private long id_;
                private SingleFieldBuilder<SessionInfo, SessionInfo.Builder, SessionInfoOrBuilder> sessionDescBuilder_;
                private RepeatedFieldBuilder<EventRecord, EventRecord.Builder, EventRecordOrBuilder> eventsBuilder_;
                /**
                 * Default SessionInfo and the shared empty list, so the first addEvents must copy
                 * before adding.
                 */
                private SessionInfo sessionDesc_ = SessionInfo.getDefaultInstance();
                private List<EventRecord> events_ = Collections.emptyList();

                /**
                 * The marker byte only selects this package-level constructor.
                 */
                Builder(GeneratedMessage.BuilderParent parent, byte marker) {
                    this(parent);
                }

                static Builder create() {
                    return new Builder();
                }

                @Override
                public Builder clone() {
                    // A clone is a fresh builder holding a snapshot.
                    return copy();
                }

                @Override
                public Message getDefaultInstanceForType() {
                    return SessionRecord.getDefaultInstance();
                }

                @Override
                protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                    return ReportProto.sessionRecordFieldAccessorTable;
                }

                private Builder() {
                    maybeForceBuilderInitialization();
                }

                private Builder(GeneratedMessage.BuilderParent parent) {
                    super(parent);
                    maybeForceBuilderInitialization();
                }

                /**
                 * Only under alwaysUseFieldBuilders, moves sessionDesc and the events list into
                 * field builders right away.
                 */
                private void maybeForceBuilderInitialization() {
                    if (SessionRecord.alwaysUseFieldBuilders) {
                        if (this.sessionDescBuilder_ == null) {
                            this.sessionDescBuilder_ = new SingleFieldBuilder<>(sessionDesc_, getParentForChildren(), isClean());
                            sessionDesc_ = null;
                        }
                        getEventsFieldBuilder();
                    }
                }

                /**
                 * Snapshots through buildPartial, which freezes the events list; the next add on
                 * this builder copies it again.
                 */
                public Builder copy() {
                    return new Builder().mergeFrom(buildPartial());
                }

                @Override
                public Descriptors.Descriptor getDescriptorForType() {
                    return SessionRecord.getDescriptor();
                }

                /**
                 * Throws the library's uninitialized-message exception when id is missing or a
                 * present part is incomplete.
                 */
                public SessionRecord build() {
                    SessionRecord result = buildPartial();
                    if (!result.isInitialized()) {
                        throw newUninitializedMessageException(result);
                    }
                    return result;
                }

                /**
                 * Copies fields and maps bits: builder 1 to 1 and 2 to 2, while builder bit 4 is
                 * only the list-ownership flag and is dropped; builder bits 7 give message bits 3.
                 */
                public SessionRecord buildPartial() {
                    int toBitField = 1;
                    SessionRecord result = new SessionRecord(this, (byte) 0);
                    int fromBitField = this.bitField0_;
                    if ((fromBitField & 1) != 1) {
                        toBitField = 0;
                    }
                    result.id_ = id_;
                    int bits = (fromBitField & 2) == 2 ? toBitField | 2 : toBitField;
                    if (sessionDescBuilder_ == null) {
                        result.sessionDesc_ = sessionDesc_;
                    } else {
                        result.sessionDesc_ = sessionDescBuilder_.build();
                    }
                    // Freezes a private events list into an unmodifiable one and clears bit 4, so
                    // the built message and any later adds never share a mutable list.
                    if (eventsBuilder_ == null) {
                        if ((this.bitField0_ & 4) == 4) {
                            events_ = Collections.unmodifiableList(events_);
                            this.bitField0_ &= ~4;
                        }
                        result.events_ = events_;
                    } else {
                        result.events_ = eventsBuilder_.build();
                    }
                    result.bitField0_ = bits;
                    onBuilt();
                    return result;
                }

                /**
                 * Typed merge for another SessionRecord, generic reflective merge for anything
                 * else.
                 */
                public Builder mergeFrom(Message other) {
                    Builder builder = this;
                    if (other instanceof SessionRecord) {
                        builder = mergeFrom((SessionRecord) other);
                    } else {
                        super.mergeFrom(other);
                    }
                    return builder;
                }

                /**
                 * The other id overwrites ours, sessionDesc is merged field by field, and events
                 * are appended after ours; the default instance is skipped.
                 */
                public Builder mergeFrom(SessionRecord other) {
                    if (other != SessionRecord.getDefaultInstance()) {
                        if (other.hasId()) {
                            setId(other.getId());
                        }
                        if (other.hasSessionDesc()) {
                            mergeSessionDesc(other.getSessionDesc());
                        }
                        if (eventsBuilder_ == null) {
                            if (!other.events_.isEmpty()) {
                                // An empty list of ours is replaced by the other's list without
                                // copying and bit 4 cleared; otherwise the lists are joined in a
                                // private copy, keeping our events first.
                                if (events_.isEmpty()) {
                                    events_ = other.events_;
                                    bitField0_ &= ~4;
                                } else {
                                    ensureEventsIsMutable();
                                    events_.addAll(other.events_);
                                }
                                onChanged();
                            }
                        } else if (!other.events_.isEmpty()) {
                            // An empty events builder is dropped and the other list adopted; a new
                            // one is created from it only under alwaysUseFieldBuilders.
                            if (eventsBuilder_.isEmpty()) {
                                eventsBuilder_.dispose();
                                eventsBuilder_ = null;
                                events_ = other.events_;
                                bitField0_ &= ~4;
                                eventsBuilder_ = SessionRecord.alwaysUseFieldBuilders ? getEventsFieldBuilder() : null;
                            } else {
                                eventsBuilder_.addAllMessages(other.events_);
                            }
                        }
                        mergeUnknownFields(other.getUnknownFields());
                    }
                    return this;
                }

                /**
                 * Same rules as the message's isInitialized, recomputed on each call.
                 */
                @Override
                public final boolean isInitialized() {
                    boolean initialized = false;
                    if (hasId() && (!hasSessionDesc() || getSessionDesc().isInitialized())) {
                        for (int index = 0; index < getEventsCount(); index++) {
                            if (!getEvents(index).isInitialized()) {
                                return initialized;
                            }
                        }
                        initialized = true;
                    }
                    return initialized;
                }

                /**
                 * Tag 8 is the id varint (field 1), 18 the length-delimited sessionDesc (field 2)
                 * and 26 one event (field 3); everything else goes into unknown fields.
                 */
                public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                    UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(getUnknownFields());
                    while (true) {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                {
                                    setUnknownFields(unknownFields.build());
                                    onChanged();
                                    break;
                                }
                            case 8:
                                bitField0_ |= 1;
                                id_ = input.readInt64();
                                continue;
                            case 18:
                                {
                                    // A repeated field-2 record merges into the SessionInfo read
                                    // so far instead of replacing it.
                                    SessionInfo.Builder subBuilder = SessionInfo.newBuilder();
                                    if (hasSessionDesc()) {
                                        subBuilder.mergeFrom(getSessionDesc());
                                    }
                                    input.readMessage(subBuilder, extensionRegistry);
                                    setSessionDesc(subBuilder.buildPartial());
                                    continue;
                                }
                            case 26:
                                {
                                    // Each field-3 record adds a new event, built without the
                                    // required-field check so incomplete events still parse.
                                    EventRecord.Builder subBuilder = EventRecord.newBuilder();
                                    input.readMessage(subBuilder, extensionRegistry);
                                    addEvents(subBuilder.buildPartial());
                                    continue;
                                }
                            default:
                                if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                    setUnknownFields(unknownFields.build());
                                    onChanged();
                                    break;
                                }
                                continue;
                        }
                        return this;
                    }
                }

                public boolean hasId() {
                    return (bitField0_ & 1) == 1;
                }

                /**
                 * Any long is accepted; setting it is what makes the record pass isInitialized.
                 */
                public Builder setId(long value) {
                    bitField0_ |= 1;
                    this.id_ = value;
                    onChanged();
                    return this;
                }

                public boolean hasSessionDesc() {
                    return (bitField0_ & 2) == 2;
                }

                /**
                 * Reads through the field builder when one exists, since sessionDesc_ is null
                 * then.
                 */
                public SessionInfo getSessionDesc() {
                    return sessionDescBuilder_ == null ? sessionDesc_ : sessionDescBuilder_.getMessage();
                }

                /**
                 * Replaces sessionDesc and sets bit 2; null is rejected on the plain path before
                 * any change.
                 */
                public Builder setSessionDesc(SessionInfo value) {
                    if (sessionDescBuilder_ == null) {
                        if (value == null) {
                            throw new NullPointerException();
                        }
                        sessionDesc_ = value;
                        onChanged();
                    } else {
                        sessionDescBuilder_.setMessage(value);
                    }
                    bitField0_ |= 2;
                    return this;
                }

                /**
                 * Merges into a stored non-default SessionInfo: a stored start time and locale
                 * merged with a value carrying only network info keep all three. Otherwise the
                 * argument is stored as it is.
                 */
                public Builder mergeSessionDesc(SessionInfo value) {
                    if (sessionDescBuilder_ == null) {
                        if ((bitField0_ & 2) == 2 && sessionDesc_ != SessionInfo.getDefaultInstance()) {
                            sessionDesc_ = SessionInfo.newBuilder(sessionDesc_).mergeFrom(value).buildPartial();
                        } else {
                            sessionDesc_ = value;
                        }
                        onChanged();
                    } else {
                        sessionDescBuilder_.mergeFrom(value);
                    }
                    bitField0_ |= 2;
                    return this;
                }

                /**
                 * Copies the list into a new ArrayList the first time it must change and sets bit
                 * 4, leaving shared or frozen lists untouched.
                 */
                private void ensureEventsIsMutable() {
                    if ((bitField0_ & 4) != 4) {
                        events_ = new ArrayList<>(events_);
                        bitField0_ |= 4;
                    }
                }

                /**
                 * Counts through the field builder when one exists, since events_ is null then.
                 */
                public int getEventsCount() {
                    return eventsBuilder_ == null ? events_.size() : eventsBuilder_.getCount();
                }

                public EventRecord getEvents(int index) {
                    return eventsBuilder_ == null ? events_.get(index) : eventsBuilder_.getMessage(index);
                }

                /**
                 * Null is rejected before the list is copied, so a failed add changes nothing
                 * visible.
                 */
                public Builder addEvents(EventRecord value) {
                    if (eventsBuilder_ == null) {
                        if (value == null) {
                            throw new NullPointerException();
                        }
                        ensureEventsIsMutable();
                        events_.add(value);
                        onChanged();
                    } else {
                        eventsBuilder_.addMessage(value);
                    }
                    return this;
                }

                /**
                 * Creates the repeated builder from the current list on first use, passing whether
                 * the list is already private, and nulls events_.
                 */
                private RepeatedFieldBuilder<EventRecord, EventRecord.Builder, EventRecordOrBuilder> getEventsFieldBuilder() {
                    if (eventsBuilder_ == null) {
                        eventsBuilder_ = new RepeatedFieldBuilder<>(events_, (bitField0_ & 4) == 4, getParentForChildren(), isClean());
                        events_ = null;
                    }
                    return eventsBuilder_;
                }
            }

            /**
             * One event: required number, time and type (bits 1, 2, 4) and optional name and value
             * strings (bits 8, 0x10). type holds an EventType; an unset type reads as EVENT_INIT,
             * so hasType is the only way to tell it apart.
             */
            public static final class EventRecord extends GeneratedMessage implements EventRecordOrBuilder {
                private static final long serialVersionUID = 0L;
                private static final EventRecord DEFAULT_INSTANCE = new EventRecord();
                private int bitField0_;
                /**
                 * number_ and time_ are int64 values written as varints; name_ and value_ hold a
                 * String or a ByteString like the AppInfo strings.
                 */
                private long number_;
                private long time_;
                private EventType type_;
                private Object name_;
                private Object value_;
                private byte memoizedIsInitialized = -1;
                private int memoizedSerializedSize = -1;

                static {
                    // Default instance: zero numbers, EVENT_INIT and empty texts.
                    DEFAULT_INSTANCE.number_ = 0L;
                    DEFAULT_INSTANCE.time_ = 0L;
                    DEFAULT_INSTANCE.type_ = EventType.EVENT_INIT;
                    DEFAULT_INSTANCE.name_ = "";
                    DEFAULT_INSTANCE.value_ = "";
                }

                /**
                 * Package-level constructor for Builder.buildPartial; the marker byte is ignored.
                 */
                EventRecord(Builder builder, byte marker) {
                    this(builder);
                }

                @Override
                protected Message.Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
                    return new Builder(parent, (byte) 0);
                }

                @Override
                public Message.Builder newBuilderForType() {
                    return Builder.create();
                }

                @Override
                public Message getDefaultInstanceForType() {
                    return DEFAULT_INSTANCE;
                }

                /**
                 * GeneratedMessage takes over the builder's unknown fields.
                 */
                private EventRecord(Builder builder) {
                    super(builder);
                }

                /**
                 * Used only for DEFAULT_INSTANCE.
                 */
                private EventRecord() {}

                public static EventRecord getDefaultInstance() {
                    return DEFAULT_INSTANCE;
                }

                public static final Descriptors.Descriptor getDescriptor() {
                    return ReportProto.eventRecordDescriptor;
                }

                @Override
                protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                    return ReportProto.eventRecordFieldAccessorTable;
                }

                /**
                 * Bit 1 marks number, the first of the three required fields.
                 */
                public boolean hasNumber() {
                    return (bitField0_ & 1) == 1;
                }

                public long getNumber() {
                    return number_;
                }

                /**
                 * Bit 2 marks time, also required.
                 */
                public boolean hasTime() {
                    return (bitField0_ & 2) == 2;
                }

                public long getTime() {
                    return time_;
                }

                /**
                 * Bit 4 marks type, the last required field.
                 */
                public boolean hasType() {
                    return (bitField0_ & 4) == 4;
                }

                public EventType getType() {
                    return type_;
                }

                /**
                 * Bit 8 marks the optional name.
                 */
                public boolean hasName() {
                    return (bitField0_ & 8) == 8;
                }

                /**
                 * Decodes parsed bytes as UTF-8 on first read and keeps the String only when the
                 * bytes are valid.
                 */
                public String getName() {
                    Object ref = name_;
                    String value;
                    if (ref instanceof String) {
                        value = (String) ref;
                    } else {
                        ByteString bytes = (ByteString) ref;
                        value = bytes.toStringUtf8();
                        if (Internal.isValidUtf8(bytes)) {
                            name_ = value;
                        }
                    }
                    return value;
                }

                /**
                 * Converts the name to UTF-8 bytes once and keeps them for size and write.
                 */
                private ByteString getNameBytes() {
                    Object ref = name_;
                    ByteString bytes;
                    if (ref instanceof String) {
                        bytes = ByteString.copyFromUtf8((String) ref);
                        name_ = bytes;
                    } else {
                        bytes = (ByteString) ref;
                    }
                    return bytes;
                }

                /**
                 * Bit 0x10 = 16 marks the optional value.
                 */
                public boolean hasValue() {
                    return (bitField0_ & 0x10) == 16;
                }

                /**
                 * Same lazy decoding as getName.
                 */
                public String getValue() {
                    Object ref = this.value_;
                    String value;
                    if (ref instanceof String) {
                        value = (String) ref;
                    } else {
                        ByteString bytes = (ByteString) ref;
                        value = bytes.toStringUtf8();
                        if (Internal.isValidUtf8(bytes)) {
                            this.value_ = value;
                        }
                    }
                    return value;
                }

                /**
                 * Caches the UTF-8 bytes of the value for field 5.
                 */
                private ByteString getValueBytes() {
                    Object ref = this.value_;
                    ByteString bytes;
                    if (ref instanceof String) {
                        bytes = ByteString.copyFromUtf8((String) ref);
                        this.value_ = bytes;
                    } else {
                        bytes = (ByteString) ref;
                    }
                    return bytes;
                }

                /**
                 * Checks number, then time, then type, caching 0 at the first one missing; with
                 * number and type set but no time, 0 is cached and false returned.
                 */
                @Override
                public final boolean isInitialized() {
                    boolean initialized = true;
                    byte isInitialized = this.memoizedIsInitialized;
                    if (isInitialized != -1) {
                        if (isInitialized != 1) {
                            initialized = false;
                        }
                    } else if (!hasNumber()) {
                        this.memoizedIsInitialized = 0;
                        initialized = false;
                    } else if (!hasTime()) {
                        this.memoizedIsInitialized = 0;
                        initialized = false;
                    } else if (!hasType()) {
                        this.memoizedIsInitialized = 0;
                        initialized = false;
                    } else {
                        this.memoizedIsInitialized = 1;
                    }
                    return initialized;
                }

                /**
                 * Writes number and time as int64 varints, type as its enum number, then the
                 * strings as bytes; EVENT_CRASH goes out as tag 24 followed by 3.
                 */
                @Override
                public void writeTo(CodedOutputStream output) throws IOException {
                    getSerializedSize();
                    if ((bitField0_ & 1) == 1) {
                        output.writeInt64(1, number_);
                    }
                    if ((bitField0_ & 2) == 2) {
                        output.writeInt64(2, time_);
                    }
                    if ((bitField0_ & 4) == 4) {
                        output.writeEnum(3, type_.getNumber());
                    }
                    if ((bitField0_ & 8) == 8) {
                        output.writeBytes(4, getNameBytes());
                    }
                    if ((bitField0_ & 0x10) == 16) {
                        output.writeBytes(5, getValueBytes());
                    }
                    getUnknownFields().writeTo(output);
                }

                /**
                 * Sums the present fields plus unknown fields and caches the total; an enum number
                 * below 128 costs 1 byte after its 1-byte tag.
                 */
                @Override
                public int getSerializedSize() {
                    int size = this.memoizedSerializedSize;
                    if (size == -1) {
                        int fieldsSize = 0;
                        if ((bitField0_ & 1) == 1) {
                            fieldsSize = CodedOutputStream.computeInt64Size(1, number_);
                        }
                        if ((bitField0_ & 2) == 2) {
                            fieldsSize += CodedOutputStream.computeInt64Size(2, time_);
                        }
                        if ((bitField0_ & 4) == 4) {
                            fieldsSize += CodedOutputStream.computeEnumSize(3, type_.getNumber());
                        }
                        if ((bitField0_ & 8) == 8) {
                            fieldsSize += CodedOutputStream.computeBytesSize(4, getNameBytes());
                        }
                        // The value string is added last; an 8-byte value costs 1 + 1 + 8 = 10
                        // bytes.
                        size = ((bitField0_ & 0x10) == 16 ? fieldsSize + CodedOutputStream.computeBytesSize(5, getValueBytes()) : fieldsSize) + getUnknownFields().getSerializedSize();
                        this.memoizedSerializedSize = size;
                    }
                    return size;
                }

                @Override
                protected Object writeReplace() throws ObjectStreamException {
                    return super.writeReplace();
                }

                public static Builder newBuilder() {
                    return Builder.create();
                }

                public Builder toBuilder() {
                    return Builder.create().mergeFrom(this);
                }

                /**
                 * Mutable assembly of an EventRecord; all fields are plain and presence bits match
                 * the message's one to one.
                 */
                public static final class Builder extends GeneratedMessage.Builder implements EventRecordOrBuilder {
                    private int bitField0_;
                    private long number_;
                    private long time_;
                    /**
                     * A fresh builder starts at EVENT_INIT, but hasType stays false until setType
                     * or parsing sets bit 4.
                     */
                    private EventType type_ = EventType.EVENT_INIT;
                    private Object name_ = "";
                    private Object value_ = "";

                    /**
                     * The marker byte only selects this package-level constructor.
                     */
                    Builder(GeneratedMessage.BuilderParent parent, byte marker) {
                        this(parent);
                    }

                    static Builder create() {
                        return new Builder();
                    }

                    @Override
                    public Builder clone() {
                        // A clone is a fresh builder holding a snapshot.
                        return copy();
                    }

                    @Override
                    public Message getDefaultInstanceForType() {
                        return EventRecord.getDefaultInstance();
                    }

                    @Override
                    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                        return ReportProto.eventRecordFieldAccessorTable;
                    }

                    private Builder() {
                    }

                    private Builder(GeneratedMessage.BuilderParent parent) {
                        super(parent);
                    }

                    /**
                     * Snapshots through buildPartial, so it works while required fields are still
                     * missing.
                     */
                    public Builder copy() {
                        return new Builder().mergeFrom(buildPartial());
                    }

                    @Override
                    public Descriptors.Descriptor getDescriptorForType() {
                        return EventRecord.getDescriptor();
                    }

                    /**
                     * Throws the library's uninitialized-message exception unless number, time and
                     * type are all set.
                     */
                    public EventRecord build() {
                        EventRecord result = buildPartial();
                        if (!result.isInitialized()) {
                            throw newUninitializedMessageException(result);
                        }
                        return result;
                    }

                    /**
                     * Copies every field unconditionally and carries bits 1 through 0x10 across
                     * unchanged, so builder bits 0x17 give message bits 0x17.
                     */
                    public EventRecord buildPartial() {
                        int toBitField = 1;
                        EventRecord result = new EventRecord(this, (byte) 0);
                        int fromBitField = this.bitField0_;
                        if ((fromBitField & 1) != 1) {
                            toBitField = 0;
                        }
                        result.number_ = number_;
                        if ((fromBitField & 2) == 2) {
                            toBitField |= 2;
                        }
                        result.time_ = time_;
                        if ((fromBitField & 4) == 4) {
                            toBitField |= 4;
                        }
                        result.type_ = type_;
                        if ((fromBitField & 8) == 8) {
                            toBitField |= 8;
                        }
                        result.name_ = name_;
                        int bits = (fromBitField & 0x10) == 16 ? toBitField | 0x10 : toBitField;
                        result.value_ = value_;
                        result.bitField0_ = bits;
                        onBuilt();
                        return result;
                    }

                    /**
                     * Typed merge for another EventRecord, generic reflective merge otherwise.
                     */
                    public Builder mergeFrom(Message other) {
                        Builder builder = this;
                        if (other instanceof EventRecord) {
                            builder = mergeFrom((EventRecord) other);
                        } else {
                            super.mergeFrom(other);
                        }
                        return builder;
                    }

                    /**
                     * Each field set in other overwrites ours; name and value pass through the
                     * getters, so parsed bytes are decoded before being stored.
                     */
                    public Builder mergeFrom(EventRecord other) {
                        if (other != EventRecord.getDefaultInstance()) {
                            if (other.hasNumber()) {
                                setNumber(other.getNumber());
                            }
                            if (other.hasTime()) {
                                setTime(other.getTime());
                            }
                            if (other.hasType()) {
                                setType(other.getType());
                            }
                            if (other.hasName()) {
                                setName(other.getName());
                            }
                            if (other.hasValue()) {
                                setValue(other.getValue());
                            }
                            mergeUnknownFields(other.getUnknownFields());
                        }
                        return this;
                    }

                    /**
                     * Complete exactly when number, time and type bits are all set.
                     */
                    @Override
                    public final boolean isInitialized() {
                        return hasNumber() && hasTime() && hasType();
                    }

                    /**
                     * Tags 8 and 16 are the int64 number and time, 24 the enum type, 34 and 42 the
                     * name and value strings; anything else goes to unknown fields.
                     */
                    public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(getUnknownFields());
                        while (true) {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    {
                                        setUnknownFields(unknownFields.build());
                                        onChanged();
                                        break;
                                    }
                                case 8:
                                    bitField0_ |= 1;
                                    number_ = input.readInt64();
                                    continue;
                                case 16:
                                    bitField0_ |= 2;
                                    time_ = input.readInt64();
                                    continue;
                                case 24:
                                    {
                                        // A number outside 1 to 7 leaves type unset and is kept as
                                        // a varint in unknown field 3, so writing preserves it; a
                                        // raw 9 keeps hasType false, and build then fails the
                                        // required check.
                                        int rawValue = input.readEnum();
                                        EventType value = EventType.forNumber(rawValue);
                                        if (value == null) {
                                            unknownFields.mergeVarintField(3, rawValue);
                                            continue;
                                        }
                                        bitField0_ |= 4;
                                        type_ = value;
                                        continue;
                                    }
                                case 34:
                                    bitField0_ |= 8;
                                    // Strings are stored as raw bytes with no UTF-8 check;
                                    // decoding waits for getName.
                                    name_ = input.readBytes();
                                    continue;
                                case 42:
                                    bitField0_ |= 0x10;
                                    value_ = input.readBytes();
                                    continue;
                                default:
                                    if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                        setUnknownFields(unknownFields.build());
                                        onChanged();
                                        break;
                                    }
                                    continue;
                            }
                            return this;
                        }
                    }

                    public boolean hasNumber() {
                        return (bitField0_ & 1) == 1;
                    }

                    /**
                     * Any long is accepted; bit 1 is set even for 0.
                     */
                    public Builder setNumber(long value) {
                        bitField0_ |= 1;
                        this.number_ = value;
                        onChanged();
                        return this;
                    }

                    public boolean hasTime() {
                        return (bitField0_ & 2) == 2;
                    }

                    /**
                     * Any long is accepted; bit 2 is set even for 0.
                     */
                    public Builder setTime(long value) {
                        bitField0_ |= 2;
                        time_ = value;
                        onChanged();
                        return this;
                    }

                    public boolean hasType() {
                        return (bitField0_ & 4) == 4;
                    }

                    /**
                     * Null is rejected before any change, then bit 4 is set.
                     */
                    public Builder setType(EventType value) {
                        if (value == null) {
                            throw new NullPointerException();
                        }
                        bitField0_ |= 4;
                        this.type_ = value;
                        onChanged();
                        return this;
                    }

                    /**
                     * Null is rejected; bit 8 marks the name.
                     */
                    public Builder setName(String value) {
                        if (value == null) {
                            throw new NullPointerException();
                        }
                        bitField0_ |= 8;
                        name_ = value;
                        onChanged();
                        return this;
                    }

                    /**
                     * Null is rejected; bit 0x10 marks the value.
                     */
                    public Builder setValue(String value) {
                        if (value == null) {
                            throw new NullPointerException();
                        }
                        bitField0_ |= 0x10;
                        value_ = value;
                        onChanged();
                        return this;
                    }
                }

                /**
                 * Event kinds numbered 1 to 7 on the wire; no constant has number 0, so an
                 * explicit 0 on the wire is treated as unknown.
                 */
                public enum EventType implements Internal.EnumLite {
                    EVENT_INIT(1),
                    EVENT_START(2),
                    EVENT_CRASH(3),
                    EVENT_CLIENT(4),
                    EVENT_REFERRER(5),
                    EVENT_ERROR(6),
                    EVENT_ALIVE(7);

                    private final int value;

                    @Override
                    public final int getNumber() {
                        return value;
                    }

                    /**
                     * Maps a wire number back to its constant and returns null for any other
                     * number, 0 included; the parser relies on that null to route the value to
                     * unknown fields.
                     */
                    public static EventType forNumber(int number) {
                        EventType type;
                        switch (number) {
                            case 1:
                                type = EVENT_INIT;
                                break;
                            case 2:
                                type = EVENT_START;
                                break;
                            case 3:
                                type = EVENT_CRASH;
                                break;
                            case 4:
                                type = EVENT_CLIENT;
                                break;
                            case 5:
                                type = EVENT_REFERRER;
                                break;
                            case 6:
                                type = EVENT_ERROR;
                                break;
                            case 7:
                                type = EVENT_ALIVE;
                                break;
                            default:
                                type = null;
                                break;
                        }
                        return type;
                    }

                    /**
                     * Each constant keeps its wire number for getNumber.
                     */
                    EventType(int value) {
                        this.value = value;
                    }
                }
            }

            /**
             * Shared supertype of EventRecord and its builder.
             */
            public interface EventRecordOrBuilder extends MessageOrBuilder {}

            /**
             * Session details: a required start TimeInfo (bit 1) and locale string (bit 2), and an
             * optional LocationInfo (bit 4) and NetworkInfo (bit 8). The three message fields may
             * live in field builders in the Builder; locale is a plain String or ByteString.
             */
            public static final class SessionInfo extends GeneratedMessage implements SessionInfoOrBuilder {
                private static final long serialVersionUID = 0L;
                private static final SessionInfo DEFAULT_INSTANCE = new SessionInfo();
                private int bitField0_;
                private TimeInfo startTime_;
                private Object locale_;
                private LocationInfo location_;
                private NetworkInfo networkInfo_;
                private byte memoizedIsInitialized = -1;
                private int memoizedSerializedSize = -1;

                static {
                    // Default instance: default sub-messages and an empty locale.
                    DEFAULT_INSTANCE.startTime_ = TimeInfo.getDefaultInstance();
                    DEFAULT_INSTANCE.locale_ = "";
                    DEFAULT_INSTANCE.location_ = LocationInfo.getDefaultInstance();
                    DEFAULT_INSTANCE.networkInfo_ = NetworkInfo.getDefaultInstance();
                }

                /**
                 * Package-level constructor for Builder.buildPartial; the marker byte is ignored.
                 */
                SessionInfo(Builder builder, byte marker) {
                    this(builder);
                }

                @Override
                protected Message.Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
                    return new Builder(parent, (byte) 0);
                }

                @Override
                public Message.Builder newBuilderForType() {
                    return Builder.create();
                }

                @Override
                public Message getDefaultInstanceForType() {
                    return DEFAULT_INSTANCE;
                }

                /**
                 * GeneratedMessage takes over the builder's unknown fields.
                 */
                private SessionInfo(Builder builder) {
                    super(builder);
                }

                /**
                 * Used only for DEFAULT_INSTANCE.
                 */
                private SessionInfo() {}

                public static SessionInfo getDefaultInstance() {
                    return DEFAULT_INSTANCE;
                }

                public static final Descriptors.Descriptor getDescriptor() {
                    return ReportProto.sessionInfoDescriptor;
                }

                @Override
                protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                    return ReportProto.sessionInfoFieldAccessorTable;
                }

                /**
                 * Bit 1 marks the required start time.
                 */
                public boolean hasStartTime() {
                    return (bitField0_ & 1) == 1;
                }

                public TimeInfo getStartTime() {
                    return startTime_;
                }

                /**
                 * Bit 2 marks the required locale.
                 */
                public boolean hasLocale() {
                    return (bitField0_ & 2) == 2;
                }

                /**
                 * Decodes parsed bytes as UTF-8 on first read and keeps the String only when they
                 * are valid.
                 */
                public String getLocale() {
                    Object ref = this.locale_;
                    String value;
                    if (ref instanceof String) {
                        value = (String) ref;
                    } else {
                        ByteString bytes = (ByteString) ref;
                        value = bytes.toStringUtf8();
                        if (Internal.isValidUtf8(bytes)) {
                            this.locale_ = value;
                        }
                    }
                    return value;
                }

                /**
                 * Converts the locale to UTF-8 bytes once and keeps them for size and write.
                 */
                private ByteString getLocaleBytes() {
                    Object ref = this.locale_;
                    ByteString bytes;
                    if (ref instanceof String) {
                        bytes = ByteString.copyFromUtf8((String) ref);
                        this.locale_ = bytes;
                    } else {
                        bytes = (ByteString) ref;
                    }
                    return bytes;
                }

                /**
                 * Bit 4 marks the optional location.
                 */
                public boolean hasLocation() {
                    return (bitField0_ & 4) == 4;
                }

                public LocationInfo getLocation() {
                    return location_;
                }

                /**
                 * Bit 8 marks the optional network info.
                 */
                public boolean hasNetworkInfo() {
                    return (bitField0_ & 8) == 8;
                }

                public NetworkInfo getNetworkInfo() {
                    return networkInfo_;
                }

                /**
                 * Checks in order: start time present, locale present, start time complete,
                 * location complete if present, network info complete if present; the first
                 * failure caches 0. A session with a start time lacking its time zone fails at the
                 * third check.
                 */
                @Override
                public final boolean isInitialized() {
                    boolean initialized = true;
                    byte isInitialized = this.memoizedIsInitialized;
                    if (isInitialized != -1) {
                        if (isInitialized != 1) {
                            initialized = false;
                        }
                    } else if (!hasStartTime()) {
                        this.memoizedIsInitialized = 0;
                        initialized = false;
                    } else if (!hasLocale()) {
                        this.memoizedIsInitialized = 0;
                        initialized = false;
                    } else if (!getStartTime().isInitialized()) {
                        this.memoizedIsInitialized = 0;
                        initialized = false;
                    } else if (hasLocation() && !getLocation().isInitialized()) {
                        this.memoizedIsInitialized = 0;
                        initialized = false;
                    } else if (hasNetworkInfo() && !getNetworkInfo().isInitialized()) {
                        this.memoizedIsInitialized = 0;
                        initialized = false;
                    } else {
                        this.memoizedIsInitialized = 1;
                    }
                    return initialized;
                }

                /**
                 * Writes the start time, locale bytes, location and network info as fields 1 to 4,
                 * each only if its bit is set.
                 */
                @Override
                public void writeTo(CodedOutputStream output) throws IOException {
                    getSerializedSize();
                    if ((bitField0_ & 1) == 1) {
                        output.writeMessage(1, startTime_);
                    }
                    if ((bitField0_ & 2) == 2) {
                        output.writeBytes(2, getLocaleBytes());
                    }
                    if ((bitField0_ & 4) == 4) {
                        output.writeMessage(3, location_);
                    }
                    if ((bitField0_ & 8) == 8) {
                        output.writeMessage(4, networkInfo_);
                    }
                    getUnknownFields().writeTo(output);
                }

                /**
                 * Sums the present fields and unknown fields and caches the total; a 5-byte locale
                 * costs 1 + 1 + 5 = 7 bytes.
                 */
                @Override
                public int getSerializedSize() {
                    int size = this.memoizedSerializedSize;
                    if (size == -1) {
                        int fieldsSize = 0;
                        if ((bitField0_ & 1) == 1) {
                            fieldsSize = CodedOutputStream.computeMessageSize(1, startTime_);
                        }
                        if ((bitField0_ & 2) == 2) {
                            fieldsSize += CodedOutputStream.computeBytesSize(2, getLocaleBytes());
                        }
                        if ((bitField0_ & 4) == 4) {
                            fieldsSize += CodedOutputStream.computeMessageSize(3, location_);
                        }
                        // Network info is added last, then the unknown fields.
                        size = ((bitField0_ & 8) == 8 ? fieldsSize + CodedOutputStream.computeMessageSize(4, networkInfo_) : fieldsSize) + getUnknownFields().getSerializedSize();
                        this.memoizedSerializedSize = size;
                    }
                    return size;
                }

                @Override
                protected Object writeReplace() throws ObjectStreamException {
                    return super.writeReplace();
                }

                public static Builder newBuilder() {
                    return Builder.create();
                }

                /**
                 * Starts a builder holding a merge of prototype's set fields.
                 */
                public static Builder newBuilder(SessionInfo prototype) {
                    return Builder.create().mergeFrom(prototype);
                }

                public Builder toBuilder() {
                    return Builder.create().mergeFrom(this);
                }

                /**
                 * Mutable assembly of a SessionInfo; start time, location and network info may
                 * each move into a SingleFieldBuilder, with the plain field then null, while
                 * locale always stays plain.
                 */
                public static final class Builder extends GeneratedMessage.Builder implements SessionInfoOrBuilder {
                    private int bitField0_;
                    private SingleFieldBuilder<TimeInfo, TimeInfo.Builder, TimeInfoOrBuilder> startTimeBuilder_;
                    private SingleFieldBuilder<LocationInfo, LocationInfo.Builder, LocationInfoOrBuilder> locationBuilder_;
                    private SingleFieldBuilder<NetworkInfo, NetworkInfo.Builder, NetworkInfoOrBuilder> networkInfoBuilder_;
                    /**
                     * Default sub-messages keep getters non-null before anything is set.
                     */
                    private TimeInfo startTime_ = TimeInfo.getDefaultInstance();
                    private Object locale_ = "";
                    private LocationInfo location_ = LocationInfo.getDefaultInstance();
                    private NetworkInfo networkInfo_ = NetworkInfo.getDefaultInstance();

                    /**
                     * The marker byte only selects this package-level constructor.
                     */
                    Builder(GeneratedMessage.BuilderParent parent, byte marker) {
                        this(parent);
                    }

                    static Builder create() {
                        return new Builder();
                    }

                    @Override
                    public Builder clone() {
                        // A clone is a fresh builder holding a snapshot.
                        return copy();
                    }

                    @Override
                    public Message getDefaultInstanceForType() {
                        return SessionInfo.getDefaultInstance();
                    }

                    @Override
                    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                        return ReportProto.sessionInfoFieldAccessorTable;
                    }

                    private Builder() {
                        maybeForceBuilderInitialization();
                    }

                    private Builder(GeneratedMessage.BuilderParent parent) {
                        super(parent);
                        maybeForceBuilderInitialization();
                    }

                    /**
                     * Only under alwaysUseFieldBuilders, moves the three message fields into field
                     * builders at once and nulls their plain fields.
                     */
                    private void maybeForceBuilderInitialization() {
                        if (SessionInfo.alwaysUseFieldBuilders) {
                            if (this.startTimeBuilder_ == null) {
                                this.startTimeBuilder_ = new SingleFieldBuilder<>(startTime_, getParentForChildren(), isClean());
                                startTime_ = null;
                            }
                            if (locationBuilder_ == null) {
                                locationBuilder_ = new SingleFieldBuilder<>(location_, getParentForChildren(), isClean());
                                location_ = null;
                            }
                            if (this.networkInfoBuilder_ == null) {
                                this.networkInfoBuilder_ = new SingleFieldBuilder<>(networkInfo_, getParentForChildren(), isClean());
                                networkInfo_ = null;
                            }
                        }
                    }

                    /**
                     * Snapshots through buildPartial, which skips the required-field check.
                     */
                    public Builder copy() {
                        return new Builder().mergeFrom(buildPartial());
                    }

                    @Override
                    public Descriptors.Descriptor getDescriptorForType() {
                        return SessionInfo.getDescriptor();
                    }

                    /**
                     * Throws the library's uninitialized-message exception when start time or
                     * locale is missing or a present sub-message is incomplete.
                     */
                    public SessionInfo build() {
                        SessionInfo result = buildPartial();
                        if (!result.isInitialized()) {
                            throw newUninitializedMessageException(result);
                        }
                        return result;
                    }

                    /**
                     * Copies each field, taking message fields from their builders when present,
                     * and carries bits 1, 2, 4 and 8 across unchanged.
                     */
                    public SessionInfo buildPartial() {
                        int toBitField = 0;
                        SessionInfo result = new SessionInfo(this, (byte) 0);
                        int fromBitField = this.bitField0_;
                        if ((fromBitField & 1) == 1) {
                            toBitField = 1;
                        }
                        if (startTimeBuilder_ == null) {
                            result.startTime_ = startTime_;
                        } else {
                            result.startTime_ = startTimeBuilder_.build();
                        }
                        if ((fromBitField & 2) == 2) {
                            toBitField |= 2;
                        }
                        result.locale_ = locale_;
                        if ((fromBitField & 4) == 4) {
                            toBitField |= 4;
                        }
                        if (locationBuilder_ == null) {
                            result.location_ = location_;
                        } else {
                            result.location_ = locationBuilder_.build();
                        }
                        if ((fromBitField & 8) == 8) {
                            toBitField |= 8;
                        }
                        if (networkInfoBuilder_ == null) {
                            result.networkInfo_ = networkInfo_;
                        } else {
                            result.networkInfo_ = networkInfoBuilder_.build();
                        }
                        result.bitField0_ = toBitField;
                        onBuilt();
                        return result;
                    }

                    /**
                     * Typed merge for another SessionInfo, generic reflective merge otherwise.
                     */
                    public Builder mergeFrom(Message other) {
                        Builder builder = this;
                        if (other instanceof SessionInfo) {
                            builder = mergeFrom((SessionInfo) other);
                        } else {
                            super.mergeFrom(other);
                        }
                        return builder;
                    }

                    /**
                     * Message fields are merged field by field into ours, while the locale is
                     * overwritten; the default instance is skipped.
                     */
                    public Builder mergeFrom(SessionInfo other) {
                        if (other != SessionInfo.getDefaultInstance()) {
                            if (other.hasStartTime()) {
                                mergeStartTime(other.getStartTime());
                            }
                            if (other.hasLocale()) {
                                setLocale(other.getLocale());
                            }
                            if (other.hasLocation()) {
                                mergeLocation(other.getLocation());
                            }
                            if (other.hasNetworkInfo()) {
                                mergeNetworkInfo(other.getNetworkInfo());
                            }
                            mergeUnknownFields(other.getUnknownFields());
                        }
                        return this;
                    }

                    /**
                     * Same rules as the message's isInitialized, recomputed on each call.
                     */
                    @Override
                    public final boolean isInitialized() {
                        return hasStartTime() && hasLocale() && getStartTime().isInitialized() && (!hasLocation() || getLocation().isInitialized()) && (!hasNetworkInfo() || getNetworkInfo().isInitialized());
                    }

                    /**
                     * Tags 10, 26 and 34 are the start time, location and network info records; 18
                     * is the locale string.
                     */
                    public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(getUnknownFields());
                        while (true) {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    {
                                        setUnknownFields(unknownFields.build());
                                        onChanged();
                                        break;
                                    }
                                case 10:
                                    {
                                        // A repeated field-1 record merges into the start time
                                        // read so far.
                                        TimeInfo.Builder subBuilder = TimeInfo.newBuilder();
                                        if (hasStartTime()) {
                                            subBuilder.mergeFrom(getStartTime());
                                        }
                                        input.readMessage(subBuilder, extensionRegistry);
                                        setStartTime(subBuilder.buildPartial());
                                        continue;
                                    }
                                // The locale is stored as raw bytes; decoding waits for getLocale.
                                case 18:
                                    bitField0_ |= 2;
                                    locale_ = input.readBytes();
                                    continue;
                                case 26:
                                    {
                                        // A repeated location record merges, so lat from one
                                        // record and lon from a later one combine.
                                        LocationInfo.Builder subBuilder = LocationInfo.newBuilder();
                                        if (hasLocation()) {
                                            subBuilder.mergeFrom(getLocation());
                                        }
                                        input.readMessage(subBuilder, extensionRegistry);
                                        setLocation(subBuilder.buildPartial());
                                        continue;
                                    }
                                case 34:
                                    {
                                        // A repeated network record merges into the one read
                                        // before.
                                        NetworkInfo.Builder subBuilder = NetworkInfo.newBuilder();
                                        if (hasNetworkInfo()) {
                                            subBuilder.mergeFrom(getNetworkInfo());
                                        }
                                        input.readMessage(subBuilder, extensionRegistry);
                                        setNetworkInfo(subBuilder.buildPartial());
                                        continue;
                                    }
                                default:
                                    if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                        setUnknownFields(unknownFields.build());
                                        onChanged();
                                        break;
                                    }
                                    continue;
                            }
                            return this;
                        }
                    }

                    public boolean hasStartTime() {
                        return (bitField0_ & 1) == 1;
                    }

                    /**
                     * Reads through the field builder when one exists, since startTime_ is null
                     * then.
                     */
                    public TimeInfo getStartTime() {
                        return startTimeBuilder_ == null ? startTime_ : startTimeBuilder_.getMessage();
                    }

                    /**
                     * Replaces the start time and sets bit 1; null is rejected on the plain path
                     * before any change.
                     */
                    public Builder setStartTime(TimeInfo value) {
                        if (startTimeBuilder_ == null) {
                            if (value == null) {
                                throw new NullPointerException();
                            }
                            this.startTime_ = value;
                            onChanged();
                        } else {
                            startTimeBuilder_.setMessage(value);
                        }
                        bitField0_ |= 1;
                        return this;
                    }

                    /**
                     * Merges into a stored non-default start time field by field, otherwise stores
                     * the argument as it is; bit 1 is set either way.
                     */
                    public Builder mergeStartTime(TimeInfo value) {
                        if (startTimeBuilder_ == null) {
                            if ((bitField0_ & 1) == 1 && this.startTime_ != TimeInfo.getDefaultInstance()) {
                                this.startTime_ = TimeInfo.newBuilder(this.startTime_).mergeFrom(value).buildPartial();
                            } else {
                                this.startTime_ = value;
                            }
                            onChanged();
                        } else {
                            startTimeBuilder_.mergeFrom(value);
                        }
                        bitField0_ |= 1;
                        return this;
                    }

                    public boolean hasLocale() {
                        return (bitField0_ & 2) == 2;
                    }

                    /**
                     * Null is rejected before any change; bit 2 is then set.
                     */
                    public Builder setLocale(String value) {
                        if (value == null) {
                            throw new NullPointerException();
                        }
                        bitField0_ |= 2;
                        this.locale_ = value;
                        onChanged();
                        return this;
                    }

                    public boolean hasLocation() {
                        return (bitField0_ & 4) == 4;
                    }

                    /**
                     * Reads through the field builder when one exists.
                     */
                    public LocationInfo getLocation() {
                        return locationBuilder_ == null ? location_ : locationBuilder_.getMessage();
                    }

                    /**
                     * Replaces the location and sets bit 4; null is rejected on the plain path.
                     */
                    public Builder setLocation(LocationInfo value) {
                        if (locationBuilder_ == null) {
                            if (value == null) {
                                throw new NullPointerException();
                            }
                            location_ = value;
                            onChanged();
                        } else {
                            locationBuilder_.setMessage(value);
                        }
                        bitField0_ |= 4;
                        return this;
                    }

                    /**
                     * Merges field by field into a stored non-default location: stored lat 10.5
                     * with no lon, merged with a value holding only lon 20.25, gives both.
                     * Otherwise the argument is stored as it is.
                     */
                    public Builder mergeLocation(LocationInfo value) {
                        if (locationBuilder_ == null) {
                            if ((bitField0_ & 4) == 4 && location_ != LocationInfo.getDefaultInstance()) {
                                location_ = LocationInfo.newBuilder(location_).mergeFrom(value).buildPartial();
                            } else {
                                location_ = value;
                            }
                            onChanged();
                        } else {
                            locationBuilder_.mergeFrom(value);
                        }
                        bitField0_ |= 4;
                        return this;
                    }

                    public boolean hasNetworkInfo() {
                        return (bitField0_ & 8) == 8;
                    }

                    /**
                     * Reads through the field builder when one exists.
                     */
                    public NetworkInfo getNetworkInfo() {
                        return networkInfoBuilder_ == null ? networkInfo_ : networkInfoBuilder_.getMessage();
                    }

                    /**
                     * Replaces the network info and sets bit 8; null is rejected on the plain
                     * path.
                     */
                    public Builder setNetworkInfo(NetworkInfo value) {
                        if (networkInfoBuilder_ == null) {
                            if (value == null) {
                                throw new NullPointerException();
                            }
                            networkInfo_ = value;
                            onChanged();
                        } else {
                            networkInfoBuilder_.setMessage(value);
                        }
                        bitField0_ |= 8;
                        return this;
                    }

                    /**
                     * Merges into stored non-default network info field by field, otherwise stores
                     * the argument as it is.
                     */
                    public Builder mergeNetworkInfo(NetworkInfo value) {
                        if (networkInfoBuilder_ == null) {
                            if ((bitField0_ & 8) == 8 && networkInfo_ != NetworkInfo.getDefaultInstance()) {
                                networkInfo_ = NetworkInfo.newBuilder(networkInfo_).mergeFrom(value).buildPartial();
                            } else {
                                networkInfo_ = value;
                            }
                            onChanged();
                        } else {
                            networkInfoBuilder_.mergeFrom(value);
                        }
                        bitField0_ |= 8;
                        return this;
                    }
                }

                /**
                 * Network state of a session: a required connection type enum (bit 1) and optional
                 * cellular details (bit 2).
                 */
                public static final class NetworkInfo extends GeneratedMessage implements NetworkInfoOrBuilder {
                    private static final long serialVersionUID = 0L;
                    private static final NetworkInfo DEFAULT_INSTANCE = new NetworkInfo();
                    private int bitField0_;
                    private NetworkType connectionType_;
                    private CellularNetworkInfo cellularNetworkInfo_;
                    private byte memoizedIsInitialized = -1;
                    private int memoizedSerializedSize = -1;

                    static {
                        // The default connection type is CONN_CELL, number 0, but
                        // hasConnectionType stays false until one is set.
                        DEFAULT_INSTANCE.connectionType_ = NetworkType.CONN_CELL;
                        DEFAULT_INSTANCE.cellularNetworkInfo_ = CellularNetworkInfo.getDefaultInstance();
                    }

                    /**
                     * Package-level constructor for Builder.buildPartial; the marker byte is
                     * ignored.
                     */
                    NetworkInfo(Builder builder, byte marker) {
                        this(builder);
                    }

                    @Override
                    protected Message.Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
                        return new Builder(parent, (byte) 0);
                    }

                    @Override
                    public Message.Builder newBuilderForType() {
                        return Builder.create();
                    }

                    @Override
                    public Message getDefaultInstanceForType() {
                        return DEFAULT_INSTANCE;
                    }

                    /**
                     * GeneratedMessage takes over the builder's unknown fields.
                     */
                    private NetworkInfo(Builder builder) {
                        super(builder);
                    }

                    /**
                     * Used only for DEFAULT_INSTANCE.
                     */
                    private NetworkInfo() {}

                    public static NetworkInfo getDefaultInstance() {
                        return DEFAULT_INSTANCE;
                    }

                    public static final Descriptors.Descriptor getDescriptor() {
                        return ReportProto.networkInfoDescriptor;
                    }

                    @Override
                    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                        return ReportProto.networkInfoFieldAccessorTable;
                    }

                    /**
                     * Bit 1 marks the required connection type.
                     */
                    public boolean hasConnectionType() {
                        return (bitField0_ & 1) == 1;
                    }

                    public NetworkType getConnectionType() {
                        return connectionType_;
                    }

                    /**
                     * Bit 2 marks the optional cellular details.
                     */
                    public boolean hasCellularNetworkInfo() {
                        return (bitField0_ & 2) == 2;
                    }

                    public CellularNetworkInfo getCellularNetworkInfo() {
                        return cellularNetworkInfo_;
                    }

                    /**
                     * Only the connection type is required; cellular details need no check because
                     * CellularNetworkInfo.isInitialized is always true.
                     */
                    @Override
                    public final boolean isInitialized() {
                        boolean initialized = true;
                        byte isInitialized = memoizedIsInitialized;
                        if (isInitialized != -1) {
                            if (isInitialized != 1) {
                                initialized = false;
                            }
                        } else if (!hasConnectionType()) {
                            memoizedIsInitialized = 0;
                            initialized = false;
                        } else {
                            memoizedIsInitialized = 1;
                        }
                        return initialized;
                    }

                    /**
                     * Writes the connection type as its enum number and then the cellular record;
                     * CONN_WIFI goes out as tag 8 followed by 1.
                     */
                    @Override
                    public void writeTo(CodedOutputStream output) throws IOException {
                        getSerializedSize();
                        if ((bitField0_ & 1) == 1) {
                            output.writeEnum(1, connectionType_.getNumber());
                        }
                        if ((bitField0_ & 2) == 2) {
                            output.writeMessage(2, cellularNetworkInfo_);
                        }
                        getUnknownFields().writeTo(output);
                    }

                    /**
                     * An explicitly set CONN_CELL still costs 2 bytes, tag plus varint 0, because
                     * presence, not value, decides what is written.
                     */
                    @Override
                    public int getSerializedSize() {
                        int size = memoizedSerializedSize;
                        if (size == -1) {
                            int fieldsSize = 0;
                            if ((bitField0_ & 1) == 1) {
                                fieldsSize = CodedOutputStream.computeEnumSize(1, connectionType_.getNumber());
                            }
                            size = ((bitField0_ & 2) == 2 ? fieldsSize + CodedOutputStream.computeMessageSize(2, cellularNetworkInfo_) : fieldsSize) + getUnknownFields().getSerializedSize();
                            memoizedSerializedSize = size;
                        }
                        return size;
                    }

                    @Override
                    protected Object writeReplace() throws ObjectStreamException {
                        return super.writeReplace();
                    }

                    public static Builder newBuilder() {
                        return Builder.create();
                    }

                    /**
                     * Starts a builder holding a merge of prototype's set fields.
                     */
                    public static Builder newBuilder(NetworkInfo prototype) {
                        return Builder.create().mergeFrom(prototype);
                    }

                    public Builder toBuilder() {
                        return Builder.create().mergeFrom(this);
                    }

                    /**
                     * Mutable assembly of a NetworkInfo; the cellular details may move into a
                     * SingleFieldBuilder, with cellularNetworkInfo_ then null.
                     */
                    public static final class Builder extends GeneratedMessage.Builder implements NetworkInfoOrBuilder {
                        private int bitField0_;
                        private SingleFieldBuilder<CellularNetworkInfo, CellularNetworkInfo.Builder, CellularNetworkInfoOrBuilder> cellularNetworkInfoBuilder_;
                        private NetworkType connectionType_ = NetworkType.CONN_CELL;
                        private CellularNetworkInfo cellularNetworkInfo_ = CellularNetworkInfo.getDefaultInstance();

                        /**
                         * The marker byte only selects this package-level constructor.
                         */
                        Builder(GeneratedMessage.BuilderParent parent, byte marker) {
                            this(parent);
                        }

                        static Builder create() {
                            return new Builder();
                        }

                        @Override
                        public Builder clone() {
                            // A clone is a fresh builder holding a snapshot.
                            return copy();
                        }

                        @Override
                        public Message getDefaultInstanceForType() {
                            return NetworkInfo.getDefaultInstance();
                        }

                        @Override
                        protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                            return ReportProto.networkInfoFieldAccessorTable;
                        }

                        private Builder() {
                            maybeForceBuilderInitialization();
                        }

                        private Builder(GeneratedMessage.BuilderParent parent) {
                            super(parent);
                            maybeForceBuilderInitialization();
                        }

                        /**
                         * Only under alwaysUseFieldBuilders, moves the cellular details into a
                         * field builder at once.
                         */
                        private void maybeForceBuilderInitialization() {
                            if (NetworkInfo.alwaysUseFieldBuilders) {
                                if (this.cellularNetworkInfoBuilder_ == null) {
                                    this.cellularNetworkInfoBuilder_ = new SingleFieldBuilder<>(cellularNetworkInfo_, getParentForChildren(), isClean());
                                    cellularNetworkInfo_ = null;
                                }
                            }
                        }

                        /**
                         * Snapshots through buildPartial.
                         */
                        public Builder copy() {
                            return new Builder().mergeFrom(buildPartial());
                        }

                        @Override
                        public Descriptors.Descriptor getDescriptorForType() {
                            return NetworkInfo.getDescriptor();
                        }

                        /**
                         * Throws the library's uninitialized-message exception when the connection
                         * type is unset.
                         */
                        public NetworkInfo build() {
                            NetworkInfo result = buildPartial();
                            if (!result.isInitialized()) {
                                throw newUninitializedMessageException(result);
                            }
                            return result;
                        }

                        /**
                         * Copies the fields and carries bits 1 and 2 across unchanged, taking the
                         * cellular details from their builder when one exists.
                         */
                        public NetworkInfo buildPartial() {
                            int toBitField = 1;
                            NetworkInfo result = new NetworkInfo(this, (byte) 0);
                            int fromBitField = this.bitField0_;
                            if ((fromBitField & 1) != 1) {
                                toBitField = 0;
                            }
                            result.connectionType_ = connectionType_;
                            int bits = (fromBitField & 2) == 2 ? toBitField | 2 : toBitField;
                            if (cellularNetworkInfoBuilder_ == null) {
                                result.cellularNetworkInfo_ = cellularNetworkInfo_;
                            } else {
                                result.cellularNetworkInfo_ = cellularNetworkInfoBuilder_.build();
                            }
                            result.bitField0_ = bits;
                            onBuilt();
                            return result;
                        }

                        /**
                         * Typed merge for another NetworkInfo, generic reflective merge otherwise.
                         */
                        public Builder mergeFrom(Message other) {
                            Builder builder = this;
                            if (other instanceof NetworkInfo) {
                                builder = mergeFrom((NetworkInfo) other);
                            } else {
                                super.mergeFrom(other);
                            }
                            return builder;
                        }

                        /**
                         * The other connection type overwrites ours and the cellular details are
                         * merged field by field; the default instance is skipped.
                         */
                        public Builder mergeFrom(NetworkInfo other) {
                            if (other != NetworkInfo.getDefaultInstance()) {
                                if (other.hasConnectionType()) {
                                    setConnectionType(other.getConnectionType());
                                }
                                if (other.hasCellularNetworkInfo()) {
                                    mergeCellularNetworkInfo(other.getCellularNetworkInfo());
                                }
                                mergeUnknownFields(other.getUnknownFields());
                            }
                            return this;
                        }

                        /**
                         * Complete exactly when the connection type is set.
                         */
                        @Override
                        public final boolean isInitialized() {
                            return hasConnectionType();
                        }

                        /**
                         * Tag 8 is the enum connection type and 18 the cellular record; others go
                         * to unknown fields.
                         */
                        public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(getUnknownFields());
                            while (true) {
                                int tag = input.readTag();
                                switch (tag) {
                                    case 0:
                                        {
                                            setUnknownFields(unknownFields.build());
                                            onChanged();
                                            break;
                                        }
                                    case 8:
                                        {
                                            // A number other than 0 or 1 leaves the connection
                                            // type unset and is kept as a varint in unknown field
                                            // 1; a raw 5 therefore makes build fail.
                                            int rawValue = input.readEnum();
                                            NetworkType value = NetworkType.forNumber(rawValue);
                                            if (value == null) {
                                                unknownFields.mergeVarintField(1, rawValue);
                                                continue;
                                            }
                                            bitField0_ |= 1;
                                            connectionType_ = value;
                                            continue;
                                        }
                                    case 18:
                                        {
                                            // A repeated cellular record merges into the one read
                                            // before.
                                            CellularNetworkInfo.Builder subBuilder = CellularNetworkInfo.newBuilder();
                                            if (hasCellularNetworkInfo()) {
                                                subBuilder.mergeFrom(getCellularNetworkInfo());
                                            }
                                            input.readMessage(subBuilder, extensionRegistry);
                                            setCellularNetworkInfo(subBuilder.buildPartial());
                                            continue;
                                        }
                                    default:
                                        if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                            setUnknownFields(unknownFields.build());
                                            onChanged();
                                            break;
                                        }
                                        continue;
                                }
                                return this;
                            }
                        }

                        public boolean hasConnectionType() {
                            return (bitField0_ & 1) == 1;
                        }

                        /**
                         * Null is rejected before any change, then bit 1 is set.
                         */
                        public Builder setConnectionType(NetworkType value) {
                            if (value == null) {
                                throw new NullPointerException();
                            }
                            bitField0_ |= 1;
                            this.connectionType_ = value;
                            onChanged();
                            return this;
                        }

                        public boolean hasCellularNetworkInfo() {
                            return (bitField0_ & 2) == 2;
                        }

                        /**
                         * Reads through the field builder when one exists.
                         */
                        public CellularNetworkInfo getCellularNetworkInfo() {
                            return cellularNetworkInfoBuilder_ == null ? cellularNetworkInfo_ : cellularNetworkInfoBuilder_.getMessage();
                        }

                        /**
                         * Replaces the cellular details and sets bit 2; null is rejected on the
                         * plain path.
                         */
                        public Builder setCellularNetworkInfo(CellularNetworkInfo value) {
                            if (cellularNetworkInfoBuilder_ == null) {
                                if (value == null) {
                                    throw new NullPointerException();
                                }
                                cellularNetworkInfo_ = value;
                                onChanged();
                            } else {
                                cellularNetworkInfoBuilder_.setMessage(value);
                            }
                            bitField0_ |= 2;
                            return this;
                        }

                        /**
                         * Merges into stored non-default cellular details field by field: a stored
                         * country code with an incoming cell id keeps both. Otherwise the argument
                         * is stored as it is.
                         */
                        public Builder mergeCellularNetworkInfo(CellularNetworkInfo value) {
                            if (cellularNetworkInfoBuilder_ == null) {
                                if ((bitField0_ & 2) == 2 && cellularNetworkInfo_ != CellularNetworkInfo.getDefaultInstance()) {
                                    cellularNetworkInfo_ = CellularNetworkInfo.newBuilder(cellularNetworkInfo_).mergeFrom(value).buildPartial();
                                } else {
                                    cellularNetworkInfo_ = value;
                                }
                                onChanged();
                            } else {
                                cellularNetworkInfoBuilder_.mergeFrom(value);
                            }
                            bitField0_ |= 2;
                            return this;
                        }
                    }

                    /**
                     * Cellular details: a network type string (bit 1), int32 countryCode,
                     * operatorId, cellId and lac (bits 2 to 0x10), and signalStrength (bit 0x20)
                     * encoded as sint32. All are optional, so the message is always complete.
                     */
                    public static final class CellularNetworkInfo extends GeneratedMessage implements CellularNetworkInfoOrBuilder {
                        private static final long serialVersionUID = 0L;
                        private static final CellularNetworkInfo DEFAULT_INSTANCE = new CellularNetworkInfo();
                        private int bitField0_;
                        /**
                         * networkType_ holds a String or a ByteString, converted lazily like the
                         * other string fields.
                         */
                        private Object networkType_;
                        private int countryCode_;
                        private int operatorId_;
                        private int cellId_;
                        private int lac_;
                        private int signalStrength_;
                        private byte memoizedIsInitialized = -1;
                        private int memoizedSerializedSize = -1;

                        static {
                            // Default instance: empty network type and zero numbers.
                            DEFAULT_INSTANCE.networkType_ = "";
                            DEFAULT_INSTANCE.countryCode_ = 0;
                            DEFAULT_INSTANCE.operatorId_ = 0;
                            DEFAULT_INSTANCE.cellId_ = 0;
                            DEFAULT_INSTANCE.lac_ = 0;
                            DEFAULT_INSTANCE.signalStrength_ = 0;
                        }

                        /**
                         * Package-level constructor for Builder.buildPartial; the marker byte is
                         * ignored.
                         */
                        CellularNetworkInfo(Builder builder, byte marker) {
                            this(builder);
                        }

                        @Override
                        protected Message.Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
                            return new Builder(parent, (byte) 0);
                        }

                        @Override
                        public Message.Builder newBuilderForType() {
                            return Builder.create();
                        }

                        @Override
                        public Message getDefaultInstanceForType() {
                            return DEFAULT_INSTANCE;
                        }

                        /**
                         * GeneratedMessage takes over the builder's unknown fields.
                         */
                        private CellularNetworkInfo(Builder builder) {
                            super(builder);
                        }

                        /**
                         * Used only for DEFAULT_INSTANCE.
                         */
                        private CellularNetworkInfo() {}

                        public static CellularNetworkInfo getDefaultInstance() {
                            return DEFAULT_INSTANCE;
                        }

                        public static final Descriptors.Descriptor getDescriptor() {
                            return ReportProto.cellularNetworkInfoDescriptor;
                        }

                        @Override
                        protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                            return ReportProto.cellularNetworkInfoFieldAccessorTable;
                        }

                        /**
                         * Bit 1 marks the network type string.
                         */
                        public boolean hasNetworkType() {
                            return (bitField0_ & 1) == 1;
                        }

                        /**
                         * Decodes parsed bytes as UTF-8 on first read and keeps the String only
                         * when they are valid.
                         */
                        public String getNetworkType() {
                            Object ref = this.networkType_;
                            String value;
                            if (ref instanceof String) {
                                value = (String) ref;
                            } else {
                                ByteString bytes = (ByteString) ref;
                                value = bytes.toStringUtf8();
                                if (Internal.isValidUtf8(bytes)) {
                                    this.networkType_ = value;
                                }
                            }
                            return value;
                        }

                        /**
                         * Converts to UTF-8 bytes once and keeps them for size and write.
                         */
                        private ByteString getNetworkTypeBytes() {
                            Object ref = this.networkType_;
                            ByteString bytes;
                            if (ref instanceof String) {
                                bytes = ByteString.copyFromUtf8((String) ref);
                                this.networkType_ = bytes;
                            } else {
                                bytes = (ByteString) ref;
                            }
                            return bytes;
                        }

                        /**
                         * Bit 2 marks field 2, countryCode.
                         */
                        public boolean hasCountryCode() {
                            return (bitField0_ & 2) == 2;
                        }

                        public int getCountryCode() {
                            return countryCode_;
                        }

                        /**
                         * Bit 4 marks field 3, operatorId.
                         */
                        public boolean hasOperatorId() {
                            return (bitField0_ & 4) == 4;
                        }

                        public int getOperatorId() {
                            return operatorId_;
                        }

                        /**
                         * Bit 8 marks field 4, cellId.
                         */
                        public boolean hasCellId() {
                            return (bitField0_ & 8) == 8;
                        }

                        public int getCellId() {
                            return cellId_;
                        }

                        /**
                         * Bit 0x10 = 16 marks field 5, lac.
                         */
                        public boolean hasLac() {
                            return (bitField0_ & 0x10) == 16;
                        }

                        public int getLac() {
                            return lac_;
                        }

                        /**
                         * Bit 0x20 = 32 marks field 6, signalStrength.
                         */
                        public boolean hasSignalStrength() {
                            return (bitField0_ & 0x20) == 32;
                        }

                        public int getSignalStrength() {
                            return signalStrength_;
                        }

                        /**
                         * No required fields, so the first call caches 1 and every call returns
                         * true.
                         */
                        @Override
                        public final boolean isInitialized() {
                            boolean initialized = true;
                            byte isInitialized = this.memoizedIsInitialized;
                            if (isInitialized != -1) {
                                if (isInitialized != 1) {
                                    initialized = false;
                                }
                            } else {
                                this.memoizedIsInitialized = 1;
                            }
                            return initialized;
                        }

                        /**
                         * int32 fields are plain varints, while signalStrength uses zigzag sint32
                         * so small negatives stay short: -90 maps to 179, written as 0xB3 0x01
                         * after tag 48, 3 bytes instead of 11 as int32.
                         */
                        @Override
                        public void writeTo(CodedOutputStream output) throws IOException {
                            getSerializedSize();
                            if ((bitField0_ & 1) == 1) {
                                output.writeBytes(1, getNetworkTypeBytes());
                            }
                            if ((bitField0_ & 2) == 2) {
                                output.writeInt32(2, countryCode_);
                            }
                            if ((bitField0_ & 4) == 4) {
                                output.writeInt32(3, operatorId_);
                            }
                            if ((bitField0_ & 8) == 8) {
                                output.writeInt32(4, cellId_);
                            }
                            if ((bitField0_ & 0x10) == 16) {
                                output.writeInt32(5, lac_);
                            }
                            if ((bitField0_ & 0x20) == 32) {
                                output.writeSInt32(6, signalStrength_);
                            }
                            getUnknownFields().writeTo(output);
                        }

                        /**
                         * Sums the present fields plus unknown fields and caches the total.
                         */
                        @Override
                        public int getSerializedSize() {
                            int size = this.memoizedSerializedSize;
                            if (size == -1) {
                                int fieldsSize = 0;
                                if ((bitField0_ & 1) == 1) {
                                    fieldsSize = CodedOutputStream.computeBytesSize(1, getNetworkTypeBytes());
                                }
                                if ((bitField0_ & 2) == 2) {
                                    fieldsSize += CodedOutputStream.computeInt32Size(2, countryCode_);
                                }
                                if ((bitField0_ & 4) == 4) {
                                    fieldsSize += CodedOutputStream.computeInt32Size(3, operatorId_);
                                }
                                if ((bitField0_ & 8) == 8) {
                                    fieldsSize += CodedOutputStream.computeInt32Size(4, cellId_);
                                }
                                if ((bitField0_ & 0x10) == 16) {
                                    fieldsSize += CodedOutputStream.computeInt32Size(5, lac_);
                                }
                                // signalStrength is sized with the zigzag rule; values from -64 to
                                // 63 take a single byte.
                                size = ((bitField0_ & 0x20) == 32 ? fieldsSize + CodedOutputStream.computeSInt32Size(6, this.signalStrength_) : fieldsSize) + getUnknownFields().getSerializedSize();
                                this.memoizedSerializedSize = size;
                            }
                            return size;
                        }

                        @Override
                        protected Object writeReplace() throws ObjectStreamException {
                            return super.writeReplace();
                        }

                        public static Builder newBuilder() {
                            return Builder.create();
                        }

                        /**
                         * Starts a builder holding a merge of prototype's set fields.
                         */
                        public static Builder newBuilder(CellularNetworkInfo prototype) {
                            return Builder.create().mergeFrom(prototype);
                        }

                        public Builder toBuilder() {
                            return Builder.create().mergeFrom(this);
                        }

                        /**
                         * Mutable assembly of a CellularNetworkInfo; all fields are plain and
                         * presence bits match the message's one to one.
                         */
                        public static final class Builder extends GeneratedMessage.Builder implements CellularNetworkInfoOrBuilder {
                            private int bitField0_;
                            private int countryCode_;
                            private int operatorId_;
                            private int cellId_;
                            private int lac_;
                            private int signalStrength_;
                            private Object networkType_ = "";

                            /**
                             * The marker byte only selects this package-level constructor.
                             */
                            Builder(GeneratedMessage.BuilderParent parent, byte marker) {
                                this(parent);
                            }

                            static Builder create() {
                                return new Builder();
                            }

                            @Override
                            public Builder clone() {
                                // A clone is a fresh builder holding a snapshot.
                                return copy();
                            }

                            @Override
                            public Message getDefaultInstanceForType() {
                                return CellularNetworkInfo.getDefaultInstance();
                            }

                            @Override
                            protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                                return ReportProto.cellularNetworkInfoFieldAccessorTable;
                            }

                            private Builder() {
                            }

                            private Builder(GeneratedMessage.BuilderParent parent) {
                                super(parent);
                            }

                            /**
                             * Snapshots through buildPartial.
                             */
                            public Builder copy() {
                                return new Builder().mergeFrom(buildPartial());
                            }

                            @Override
                            public Descriptors.Descriptor getDescriptorForType() {
                                return CellularNetworkInfo.getDescriptor();
                            }

                            /**
                             * Never fails in practice, since the message has no required fields.
                             */
                            public CellularNetworkInfo build() {
                                CellularNetworkInfo result = buildPartial();
                                if (!result.isInitialized()) {
                                    throw newUninitializedMessageException(result);
                                }
                                return result;
                            }

                            /**
                             * Copies every field unconditionally and carries bits 1 through 0x20
                             * across unchanged.
                             */
                            public CellularNetworkInfo buildPartial() {
                                int toBitField = 1;
                                CellularNetworkInfo result = new CellularNetworkInfo(this, (byte) 0);
                                int fromBitField = this.bitField0_;
                                if ((fromBitField & 1) != 1) {
                                    toBitField = 0;
                                }
                                result.networkType_ = networkType_;
                                if ((fromBitField & 2) == 2) {
                                    toBitField |= 2;
                                }
                                result.countryCode_ = countryCode_;
                                if ((fromBitField & 4) == 4) {
                                    toBitField |= 4;
                                }
                                result.operatorId_ = operatorId_;
                                if ((fromBitField & 8) == 8) {
                                    toBitField |= 8;
                                }
                                result.cellId_ = cellId_;
                                if ((fromBitField & 0x10) == 16) {
                                    toBitField |= 0x10;
                                }
                                result.lac_ = lac_;
                                int bits = (fromBitField & 0x20) == 32 ? toBitField | 0x20 : toBitField;
                                result.signalStrength_ = signalStrength_;
                                result.bitField0_ = bits;
                                onBuilt();
                                return result;
                            }

                            /**
                             * Typed merge for another CellularNetworkInfo, generic reflective
                             * merge otherwise.
                             */
                            public Builder mergeFrom(Message other) {
                                Builder builder = this;
                                if (other instanceof CellularNetworkInfo) {
                                    builder = mergeFrom((CellularNetworkInfo) other);
                                } else {
                                    super.mergeFrom(other);
                                }
                                return builder;
                            }

                            /**
                             * Each field set in other overwrites ours; unset ones leave ours
                             * unchanged.
                             */
                            public Builder mergeFrom(CellularNetworkInfo other) {
                                if (other != CellularNetworkInfo.getDefaultInstance()) {
                                    if (other.hasNetworkType()) {
                                        setNetworkType(other.getNetworkType());
                                    }
                                    if (other.hasCountryCode()) {
                                        setCountryCode(other.getCountryCode());
                                    }
                                    if (other.hasOperatorId()) {
                                        setOperatorId(other.getOperatorId());
                                    }
                                    if (other.hasCellId()) {
                                        setCellId(other.getCellId());
                                    }
                                    if (other.hasLac()) {
                                        setLac(other.getLac());
                                    }
                                    if (other.hasSignalStrength()) {
                                        setSignalStrength(other.getSignalStrength());
                                    }
                                    mergeUnknownFields(other.getUnknownFields());
                                }
                                return this;
                            }

                            /**
                             * No required fields, so a builder is always complete.
                             */
                            @Override
                            public final boolean isInitialized() {
                                return true;
                            }

                            /**
                             * Tag 10 is the network type string, 16 to 40 the int32 fields 2 to 5,
                             * and 48 the sint32 signal strength; anything else goes to unknown
                             * fields.
                             */
                            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                                UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(getUnknownFields());
                                while (true) {
                                    int tag = input.readTag();
                                    switch (tag) {
                                        case 0:
                                            {
                                                setUnknownFields(unknownFields.build());
                                                onChanged();
                                                break;
                                            }
                                        case 10:
                                            bitField0_ |= 1;
                                            // Stored as raw bytes with no UTF-8 check; decoding
                                            // waits for getNetworkType.
                                            networkType_ = input.readBytes();
                                            continue;
                                        case 16:
                                            bitField0_ |= 2;
                                            countryCode_ = input.readInt32();
                                            continue;
                                        case 24:
                                            bitField0_ |= 4;
                                            operatorId_ = input.readInt32();
                                            continue;
                                        case 32:
                                            bitField0_ |= 8;
                                            cellId_ = input.readInt32();
                                            continue;
                                        case 40:
                                            bitField0_ |= 0x10;
                                            lac_ = input.readInt32();
                                            continue;
                                        case 48:
                                            bitField0_ |= 0x20;
                                            // Undoes the zigzag mapping, so wire value 179 comes
                                            // back as -90.
                                            signalStrength_ = input.readSInt32();
                                            continue;
                                        default:
                                            if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                                setUnknownFields(unknownFields.build());
                                                onChanged();
                                                break;
                                            }
                                            continue;
                                    }
                                    return this;
                                }
                            }

                            /**
                             * Null is rejected before any change; bit 1 is then set.
                             */
                            public Builder setNetworkType(String value) {
                                if (value == null) {
                                    throw new NullPointerException();
                                }
                                bitField0_ |= 1;
                                this.networkType_ = value;
                                onChanged();
                                return this;
                            }

                            /**
                             * Any int is accepted; bit 2 is set even for 0.
                             */
                            public Builder setCountryCode(int value) {
                                bitField0_ |= 2;
                                countryCode_ = value;
                                onChanged();
                                return this;
                            }

                            /**
                             * Any int is accepted; bit 4 marks field 3.
                             */
                            public Builder setOperatorId(int value) {
                                bitField0_ |= 4;
                                this.operatorId_ = value;
                                onChanged();
                                return this;
                            }

                            /**
                             * Any int is accepted; bit 8 marks field 4.
                             */
                            public Builder setCellId(int value) {
                                bitField0_ |= 8;
                                cellId_ = value;
                                onChanged();
                                return this;
                            }

                            /**
                             * Any int is accepted; bit 0x10 marks field 5.
                             */
                            public Builder setLac(int value) {
                                bitField0_ |= 0x10;
                                lac_ = value;
                                onChanged();
                                return this;
                            }

                            /**
                             * Any int is accepted; negatives are encoded compactly by the sint32
                             * write.
                             */
                            public Builder setSignalStrength(int value) {
                                bitField0_ |= 0x20;
                                signalStrength_ = value;
                                onChanged();
                                return this;
                            }
                        }
                    }

                    /**
                     * Shared supertype of CellularNetworkInfo and its builder.
                     */
                    public interface CellularNetworkInfoOrBuilder extends MessageOrBuilder {}

                    /**
                     * Connection kinds on the wire: CONN_CELL is 0 and CONN_WIFI is 1.
                     */
                    public enum NetworkType implements Internal.EnumLite {
                        CONN_CELL(0),
                        CONN_WIFI(1);

                        private final int value;

                        @Override
                        public final int getNumber() {
                            return value;
                        }

                        /**
                         * Returns null for any number other than 0 or 1; the parser uses that null
                         * to keep the value among unknown fields.
                         */
                        public static NetworkType forNumber(int number) {
                            NetworkType type;
                            switch (number) {
                                case 0:
                                    type = CONN_CELL;
                                    break;
                                case 1:
                                    type = CONN_WIFI;
                                    break;
                                default:
                                    type = null;
                                    break;
                            }
                            return type;
                        }

                        /**
                         * Each constant keeps its wire number for getNumber.
                         */
                        NetworkType(int value) {
                            this.value = value;
                        }
                    }
                }

                /**
                 * Shared supertype of NetworkInfo and its builder.
                 */
                public interface NetworkInfoOrBuilder extends MessageOrBuilder {}

                /**
                 * A coordinate pair: lat (bit 1) and lon (bit 2), both required doubles written as
                 * fixed 8-byte values.
                 */
                public static final class LocationInfo extends GeneratedMessage implements LocationInfoOrBuilder {
                    private static final long serialVersionUID = 0L;
                    private static final LocationInfo DEFAULT_INSTANCE = new LocationInfo();
                    private int bitField0_;
                    private double lat_;
                    private double lon_;
                    private byte memoizedIsInitialized = -1;
                    private int memoizedSerializedSize = -1;

                    static {
                        // Default instance: both coordinates 0.0, but with their bits clear.
                        DEFAULT_INSTANCE.lat_ = 0.0;
                        DEFAULT_INSTANCE.lon_ = 0.0;
                    }

                    /**
                     * Package-level constructor for Builder.buildPartial; the marker byte is
                     * ignored.
                     */
                    LocationInfo(Builder builder, byte marker) {
                        this(builder);
                    }

                    @Override
                    protected Message.Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
                        return new Builder(parent, (byte) 0);
                    }

                    @Override
                    public Message.Builder newBuilderForType() {
                        return Builder.create();
                    }

                    @Override
                    public Message getDefaultInstanceForType() {
                        return DEFAULT_INSTANCE;
                    }

                    /**
                     * GeneratedMessage takes over the builder's unknown fields.
                     */
                    private LocationInfo(Builder builder) {
                        super(builder);
                    }

                    /**
                     * Used only for DEFAULT_INSTANCE.
                     */
                    private LocationInfo() {}

                    public static LocationInfo getDefaultInstance() {
                        return DEFAULT_INSTANCE;
                    }

                    public static final Descriptors.Descriptor getDescriptor() {
                        return ReportProto.locationInfoDescriptor;
                    }

                    @Override
                    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                        return ReportProto.locationInfoFieldAccessorTable;
                    }

                    /**
                     * Bit 1 marks lat; an explicit 0.0 still counts as set.
                     */
                    public boolean hasLat() {
                        return (bitField0_ & 1) == 1;
                    }

                    public double getLat() {
                        return lat_;
                    }

                    /**
                     * Bit 2 marks lon.
                     */
                    public boolean hasLon() {
                        return (bitField0_ & 2) == 2;
                    }

                    public double getLon() {
                        return lon_;
                    }

                    /**
                     * Requires lat and then lon, caching 0 at the first one missing.
                     */
                    @Override
                    public final boolean isInitialized() {
                        boolean initialized = true;
                        byte isInitialized = memoizedIsInitialized;
                        if (isInitialized != -1) {
                            if (isInitialized != 1) {
                                initialized = false;
                            }
                        } else if (!hasLat()) {
                            memoizedIsInitialized = 0;
                            initialized = false;
                        } else if (!hasLon()) {
                            memoizedIsInitialized = 0;
                            initialized = false;
                        } else {
                            memoizedIsInitialized = 1;
                        }
                        return initialized;
                    }

                    /**
                     * Each double is written as a 1-byte tag plus 8 bytes, so a full location body
                     * is 18 bytes and inside SessionInfo costs 1 + 1 + 18 = 20.
                     */
                    @Override
                    public void writeTo(CodedOutputStream output) throws IOException {
                        getSerializedSize();
                        if ((bitField0_ & 1) == 1) {
                            output.writeDouble(1, lat_);
                        }
                        if ((bitField0_ & 2) == 2) {
                            output.writeDouble(2, lon_);
                        }
                        getUnknownFields().writeTo(output);
                    }

                    /**
                     * Adds 9 bytes for each coordinate present plus the unknown fields and caches
                     * the total.
                     */
                    @Override
                    public int getSerializedSize() {
                        int size = memoizedSerializedSize;
                        if (size == -1) {
                            int fieldsSize = 0;
                            if ((bitField0_ & 1) == 1) {
                                fieldsSize = CodedOutputStream.computeDoubleSize(1, lat_);
                            }
                            if ((bitField0_ & 2) == 2) {
                                fieldsSize += CodedOutputStream.computeDoubleSize(2, lon_);
                            }
                            size = fieldsSize + getUnknownFields().getSerializedSize();
                            memoizedSerializedSize = size;
                        }
                        return size;
                    }

                    @Override
                    protected Object writeReplace() throws ObjectStreamException {
                        return super.writeReplace();
                    }

                    public static Builder newBuilder() {
                        return Builder.create();
                    }

                    /**
                     * Starts a builder holding prototype's set coordinates.
                     */
                    public static Builder newBuilder(LocationInfo prototype) {
                        return Builder.create().mergeFrom(prototype);
                    }

                    public Builder toBuilder() {
                        return Builder.create().mergeFrom(this);
                    }

                    /**
                     * Mutable assembly of a LocationInfo; both fields are plain and bits match the
                     * message's.
                     */
                    public static final class Builder extends GeneratedMessage.Builder implements LocationInfoOrBuilder {
                        private int bitField0_;
                        private double lat_;
                        private double lon_;

                        /**
                         * The marker byte only selects this package-level constructor.
                         */
                        Builder(GeneratedMessage.BuilderParent parent, byte marker) {
                            this(parent);
                        }

                        static Builder create() {
                            return new Builder();
                        }

                        @Override
                        public Builder clone() {
                            // A clone is a fresh builder holding a snapshot.
                            return copy();
                        }

                        @Override
                        public Message getDefaultInstanceForType() {
                            return LocationInfo.getDefaultInstance();
                        }

                        @Override
                        protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                            return ReportProto.locationInfoFieldAccessorTable;
                        }

                        private Builder() {
                        }

                        private Builder(GeneratedMessage.BuilderParent parent) {
                            super(parent);
                        }

                        /**
                         * Snapshots through buildPartial.
                         */
                        public Builder copy() {
                            return new Builder().mergeFrom(buildPartial());
                        }

                        @Override
                        public Descriptors.Descriptor getDescriptorForType() {
                            return LocationInfo.getDescriptor();
                        }

                        /**
                         * Throws the library's uninitialized-message exception unless both
                         * coordinates are set.
                         */
                        public LocationInfo build() {
                            LocationInfo result = buildPartial();
                            if (!result.isInitialized()) {
                                throw newUninitializedMessageException(result);
                            }
                            return result;
                        }

                        /**
                         * Copies both coordinates and carries bits 1 and 2 across unchanged.
                         */
                        public LocationInfo buildPartial() {
                            int toBitField = 1;
                            LocationInfo result = new LocationInfo(this, (byte) 0);
                            int fromBitField = this.bitField0_;
                            if ((fromBitField & 1) != 1) {
                                toBitField = 0;
                            }
                            result.lat_ = lat_;
                            int bits = (fromBitField & 2) == 2 ? toBitField | 2 : toBitField;
                            result.lon_ = lon_;
                            result.bitField0_ = bits;
                            onBuilt();
                            return result;
                        }

                        /**
                         * Typed merge for another LocationInfo, generic reflective merge
                         * otherwise.
                         */
                        public Builder mergeFrom(Message other) {
                            Builder builder = this;
                            if (other instanceof LocationInfo) {
                                builder = mergeFrom((LocationInfo) other);
                            } else {
                                super.mergeFrom(other);
                            }
                            return builder;
                        }

                        /**
                         * Each coordinate set in other overwrites ours; the default instance is
                         * skipped.
                         */
                        public Builder mergeFrom(LocationInfo other) {
                            if (other != LocationInfo.getDefaultInstance()) {
                                if (other.hasLat()) {
                                    setLat(other.getLat());
                                }
                                if (other.hasLon()) {
                                    setLon(other.getLon());
                                }
                                mergeUnknownFields(other.getUnknownFields());
                            }
                            return this;
                        }

                        /**
                         * Complete exactly when both bits are set.
                         */
                        @Override
                        public final boolean isInitialized() {
                            return hasLat() && hasLon();
                        }

                        /**
                         * Tags 9 and 17 are fields 1 and 2 with wire type 1, the fixed 64-bit form
                         * a double uses; others go to unknown fields.
                         */
                        public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(getUnknownFields());
                            while (true) {
                                int tag = input.readTag();
                                switch (tag) {
                                    case 0:
                                        {
                                            setUnknownFields(unknownFields.build());
                                            onChanged();
                                            break;
                                        }
                                    case 9:
                                        bitField0_ |= 1;
                                        lat_ = input.readDouble();
                                        continue;
                                    case 17:
                                        bitField0_ |= 2;
                                        lon_ = input.readDouble();
                                        continue;
                                    default:
                                        if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                            setUnknownFields(unknownFields.build());
                                            onChanged();
                                            break;
                                        }
                                        continue;
                                }
                                return this;
                            }
                        }

                        public boolean hasLat() {
                            return (bitField0_ & 1) == 1;
                        }

                        /**
                         * Any double, NaN included, is stored; bit 1 is set.
                         */
                        public Builder setLat(double value) {
                            bitField0_ |= 1;
                            this.lat_ = value;
                            onChanged();
                            return this;
                        }

                        public boolean hasLon() {
                            return (bitField0_ & 2) == 2;
                        }

                        /**
                         * Any double is stored; bit 2 is set.
                         */
                        public Builder setLon(double value) {
                            bitField0_ |= 2;
                            lon_ = value;
                            onChanged();
                            return this;
                        }
                    }
                }

                /**
                 * Shared supertype of LocationInfo and its builder.
                 */
                public interface LocationInfoOrBuilder extends MessageOrBuilder {}
            }

            /**
             * Shared supertype of SessionInfo and its builder.
             */
            public interface SessionInfoOrBuilder extends MessageOrBuilder {}
        }

        /**
         * Shared supertype of SessionRecord and its builder.
         */
        public interface SessionRecordOrBuilder extends MessageOrBuilder {}
    }

    /**
     * Shared supertype of ReportEnvelope and its builder.
     */
    public interface ReportEnvelopeOrBuilder extends MessageOrBuilder {}

    /**
     * A point in time: a required int64 timestamp (bit 1) and a required time zone (bit 2) encoded
     * as sint32. It is used for the envelope's send and receive times and a session's start.
     */
    public static final class TimeInfo extends GeneratedMessage implements TimeInfoOrBuilder {
        private static final long serialVersionUID = 0L;
        private static final TimeInfo DEFAULT_INSTANCE = new TimeInfo();
        private int bitField0_;
        private long timestamp_;
        private int timeZone_;
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;

        static {
            // Default instance: both values 0 with their bits clear.
            DEFAULT_INSTANCE.timestamp_ = 0L;
            DEFAULT_INSTANCE.timeZone_ = 0;
        }

        /**
         * Package-level constructor for Builder.buildPartial; the marker byte is ignored.
         */
        TimeInfo(Builder builder, byte marker) {
            this(builder);
        }

        @Override
        protected Message.Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
            return new Builder(parent, (byte) 0);
        }

        @Override
        public Message.Builder newBuilderForType() {
            return Builder.create();
        }

        @Override
        public Message getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        /**
         * GeneratedMessage takes over the builder's unknown fields.
         */
        private TimeInfo(Builder builder) {
            super(builder);
        }

        /**
         * Used only for DEFAULT_INSTANCE.
         */
        private TimeInfo() {}

        public static TimeInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return ReportProto.timeInfoDescriptor;
        }

        @Override
        protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return ReportProto.timeInfoFieldAccessorTable;
        }

        /**
         * Bit 1 marks the timestamp; an explicit 0 still counts as set.
         */
        public boolean hasTimestamp() {
            return (bitField0_ & 1) == 1;
        }

        public long getTimestamp() {
            return timestamp_;
        }

        /**
         * Bit 2 marks the time zone.
         */
        public boolean hasTimeZone() {
            return (bitField0_ & 2) == 2;
        }

        public int getTimeZone() {
            return timeZone_;
        }

        /**
         * Requires the timestamp and then the time zone, caching 0 at the first one missing; this
         * decides whether an envelope's sendTime counts as complete.
         */
        @Override
        public final boolean isInitialized() {
            boolean initialized = true;
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) {
                if (isInitialized != 1) {
                    initialized = false;
                }
            } else if (!hasTimestamp()) {
                memoizedIsInitialized = 0;
                initialized = false;
            } else if (!hasTimeZone()) {
                memoizedIsInitialized = 0;
                initialized = false;
            } else {
                memoizedIsInitialized = 1;
            }
            return initialized;
        }

        /**
         * The timestamp is a plain int64 varint; the time zone uses zigzag sint32, so -3 is
         * written as 5 and 10800 as 21600, 3 bytes.
         */
        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            getSerializedSize();
            if ((bitField0_ & 1) == 1) {
                output.writeInt64(1, timestamp_);
            }
            if ((bitField0_ & 2) == 2) {
                output.writeSInt32(2, timeZone_);
            }
            getUnknownFields().writeTo(output);
        }

        /**
         * Sums both fields when present plus unknown fields and caches the total; timestamp 1000
         * with zone -3 gives 1 + 2 + 1 + 1 = 5 bytes.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size == -1) {
                int fieldsSize = 0;
                if ((bitField0_ & 1) == 1) {
                    fieldsSize = CodedOutputStream.computeInt64Size(1, timestamp_);
                }
                size = ((bitField0_ & 2) == 2 ? fieldsSize + CodedOutputStream.computeSInt32Size(2, timeZone_) : fieldsSize) + getUnknownFields().getSerializedSize();
                memoizedSerializedSize = size;
            }
            return size;
        }

        @Override
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        /**
         * Starts a builder holding prototype's set fields.
         */
        public static Builder newBuilder(TimeInfo prototype) {
            return Builder.create().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return Builder.create().mergeFrom(this);
        }

        /**
         * Mutable assembly of a TimeInfo; both fields are plain and bits match the message's.
         */
        public static final class Builder extends GeneratedMessage.Builder implements TimeInfoOrBuilder {
            private int bitField0_;
            private long timestamp_;
            private int timeZone_;

            /**
             * The marker byte only selects this package-level constructor.
             */
            Builder(GeneratedMessage.BuilderParent parent, byte marker) {
                this(parent);
            }

            static Builder create() {
                return new Builder();
            }

            @Override
            public Builder clone() {
                // A clone is a fresh builder holding a snapshot.
                return copy();
            }

            @Override
            public Message getDefaultInstanceForType() {
                return TimeInfo.getDefaultInstance();
            }

            @Override
            protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return ReportProto.timeInfoFieldAccessorTable;
            }

            private Builder() {
            }

            private Builder(GeneratedMessage.BuilderParent parent) {
                super(parent);
            }

            /**
             * Snapshots through buildPartial.
             */
            public Builder copy() {
                return new Builder().mergeFrom(buildPartial());
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return TimeInfo.getDescriptor();
            }

            /**
             * Throws the library's uninitialized-message exception unless both timestamp and time
             * zone are set.
             */
            public TimeInfo build() {
                TimeInfo result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies both fields and carries bits 1 and 2 across unchanged.
             */
            public TimeInfo buildPartial() {
                int toBitField = 1;
                TimeInfo result = new TimeInfo(this, (byte) 0);
                int fromBitField = this.bitField0_;
                if ((fromBitField & 1) != 1) {
                    toBitField = 0;
                }
                result.timestamp_ = timestamp_;
                int bits = (fromBitField & 2) == 2 ? toBitField | 2 : toBitField;
                result.timeZone_ = timeZone_;
                result.bitField0_ = bits;
                onBuilt();
                return result;
            }

            /**
             * Typed merge for another TimeInfo, generic reflective merge otherwise.
             */
            public Builder mergeFrom(Message other) {
                Builder builder = this;
                if (other instanceof TimeInfo) {
                    builder = mergeFrom((TimeInfo) other);
                } else {
                    super.mergeFrom(other);
                }
                return builder;
            }

            /**
             * Each field set in other overwrites ours; this is what mergeSendTime and the other
             * merge methods rely on to combine times field by field.
             */
            public Builder mergeFrom(TimeInfo other) {
                if (other != TimeInfo.getDefaultInstance()) {
                    if (other.hasTimestamp()) {
                        setTimestamp(other.getTimestamp());
                    }
                    if (other.hasTimeZone()) {
                        setTimeZone(other.getTimeZone());
                    }
                    mergeUnknownFields(other.getUnknownFields());
                }
                return this;
            }

            /**
             * Complete exactly when both bits are set.
             */
            @Override
            public final boolean isInitialized() {
                return hasTimestamp() && hasTimeZone();
            }

            /**
             * Tag 8 is the timestamp varint and 16 the zigzag time zone; others go to unknown
             * fields.
             */
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(getUnknownFields());
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            {
                                setUnknownFields(unknownFields.build());
                                onChanged();
                                break;
                            }
                        case 8:
                            bitField0_ |= 1;
                            timestamp_ = input.readInt64();
                            continue;
                        case 16:
                            bitField0_ |= 2;
                            // Undoes the zigzag mapping, so wire value 5 comes back as -3.
                            timeZone_ = input.readSInt32();
                            continue;
                        default:
                            if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                setUnknownFields(unknownFields.build());
                                onChanged();
                                break;
                            }
                            continue;
                    }
                    return this;
                }
            }

            public boolean hasTimestamp() {
                return (bitField0_ & 1) == 1;
            }

            /**
             * Any long is accepted; bit 1 is set even for 0.
             */
            public Builder setTimestamp(long value) {
                bitField0_ |= 1;
                timestamp_ = value;
                onChanged();
                return this;
            }

            public boolean hasTimeZone() {
                return (bitField0_ & 2) == 2;
            }

            /**
             * Any int is accepted, negatives included; the sint32 write keeps small negatives
             * short.
             */
            public Builder setTimeZone(int value) {
                bitField0_ |= 2;
                this.timeZone_ = value;
                onChanged();
                return this;
            }
        }
    }

    /**
     * Shared supertype of TimeInfo and its builder.
     */
    public interface TimeInfoOrBuilder extends MessageOrBuilder {}
}
