// Stand-in for Minecraft 1.20.1, written for this project; not the game's code.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class Entity {
	/** random: the world's random source */
	protected final RandomSource f_19796_;
	private final EntityType<?> type;
	private final Level level;
	private UUID uuid = UUID.randomUUID();
	private double x, y, z;
	private float yRot, xRot;
	private Vec3 deltaMovement = Vec3.ZERO;
	private boolean noGravity;
	private boolean removed;
	private CompoundTag persistentData;
	private Entity vehicle;

	protected Entity(EntityType<?> type, Level level) {
		this.type = type;
		this.level = level;
		this.f_19796_ = level.m_213780_();
	}

	/** level */
	public Level m_9236_() {
		return level;
	}

	/** getUUID */
	public UUID m_20148_() {
		return uuid;
	}

	/** getType */
	public EntityType<?> m_6095_() {
		return type;
	}

	/** getX */
	public double m_20185_() {
		return x;
	}

	/** getY */
	public double m_20186_() {
		return y;
	}

	/** getZ */
	public double m_20189_() {
		return z;
	}

	public Vec3 position() {
		return new Vec3(x, y, z);
	}

	public double getEyeY() {
		return y + m_20206_() * 0.85;
	}

	/** getBbHeight */
	public float m_20206_() {
		return type.getHeight();
	}

	public float getBbWidth() {
		return type.getWidth();
	}

	public void setRot(float yRot, float xRot) {
		this.yRot = yRot;
		this.xRot = xRot;
	}

	public void setPos(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/** moveTo */
	public void m_7678_(double x, double y, double z, float yRot, float xRot) {
		setPos(x, y, z);
		setRot(yRot, xRot);
	}

	/** getViewVector: the unit vector it looks along */
	public Vec3 m_20252_(float partialTicks) {
		double pitch = Math.toRadians(xRot), yaw = Math.toRadians(-yRot);
		return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
	}

	/** getDirection: the horizontal direction it faces */
	public Direction m_6350_() {
		return Direction.fromYRot(yRot);
	}

	public Vec3 getDeltaMovement() {
		return deltaMovement;
	}

	public void setDeltaMovement(Vec3 deltaMovement) {
		this.deltaMovement = deltaMovement;
	}

	public boolean isNoGravity() {
		return noGravity;
	}

	/** setNoGravity */
	public void m_20225_(boolean noGravity) {
		this.noGravity = noGravity;
	}

	/** discard */
	public void m_146870_() {
		removed = true;
	}

	public boolean isRemoved() {
		return removed;
	}

	/** getName: the translated name of its type */
	public Component m_5446_() {
		return Component.m_237115_(type.getDescriptionId());
	}

	/** hurt: a plain entity takes no damage */
	public boolean m_6469_(DamageSource source, float amount) {
		return false;
	}

	/** tick */
	public void m_8119_() {
	}

	/** getAddEntityPacket */
	public Packet<ClientGamePacketListener> m_5654_() {
		return NetworkHooks.getEntitySpawningPacket(this);
	}

	/** Forge's data that mods keep on an entity; saved under "ForgeData". */
	public CompoundTag getPersistentData() {
		if (persistentData == null)
			persistentData = new CompoundTag();
		return persistentData;
	}

	/** isPassenger */
	public boolean m_20159_() {
		return vehicle != null;
	}

	/** startRiding */
	public boolean m_20329_(Entity vehicle) {
		this.vehicle = vehicle;
		return true;
	}

	/** getVehicle */
	public Entity m_20202_() {
		return vehicle;
	}

	/** save: false (nothing written) while it rides something, else as saveAsPassenger */
	public boolean m_20223_(CompoundTag tag) {
		return !m_20159_() && m_20086_(tag);
	}

	/** saveAsPassenger: writes its id and data; false (nothing written) once it is removed or for a type that is never saved */
	public boolean m_20086_(CompoundTag tag) {
		ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(type);
		if (removed || id == null || !type.canSerialize())
			return false;
		tag.m_128359_("id", id.toString());
		tag.m_128365_("Pos", doubles(x, y, z));
		tag.m_128365_("Motion", doubles(deltaMovement.f_82479_, deltaMovement.f_82480_, deltaMovement.f_82481_));
		ListTag rotation = new ListTag();
		rotation.add(new FloatTag(yRot));
		rotation.add(new FloatTag(xRot));
		tag.m_128365_("Rotation", rotation);
		tag.m_128359_("UUID", uuid.toString());
		if (noGravity)
			tag.putInt("NoGravity", 1);
		if (persistentData != null)
			tag.m_128365_("ForgeData", persistentData.copy());
		m_7380_(tag);
		return true;
	}

	private static ListTag doubles(double... values) {
		ListTag list = new ListTag();
		for (double value : values)
			list.add(new DoubleTag(value));
		return list;
	}

	/** load: reads back what save wrote */
	public void m_20258_(CompoundTag tag) {
		ListTag pos = tag.m_128437_("Pos", 6);
		if (pos.size() == 3)
			setPos(pos.getDouble(0), pos.getDouble(1), pos.getDouble(2));
		ListTag motion = tag.m_128437_("Motion", 6);
		if (motion.size() == 3)
			setDeltaMovement(new Vec3(motion.getDouble(0), motion.getDouble(1), motion.getDouble(2)));
		noGravity = tag.m_128451_("NoGravity") != 0;
		ListTag rotation = tag.m_128437_("Rotation", 5);
		if (rotation.size() == 2)
			setRot(rotation.getFloat(0), rotation.getFloat(1));
		if (tag.m_128441_("UUID"))
			uuid = UUID.fromString(tag.m_128461_("UUID"));
		if (tag.m_128441_("ForgeData"))
			persistentData = tag.m_128469_("ForgeData").copy();
		m_7378_(tag);
	}

	/** addAdditionalSaveData: its own fields, written by save */
	protected void m_7380_(CompoundTag tag) {
	}

	/** readAdditionalSaveData: its own fields, read back by load */
	protected void m_7378_(CompoundTag tag) {
	}
}
